%% Stand-in for the broker's delayed-message exchange plugin, which is not packaged here.
%%
%% Registers the exchange type <<"x-delayed-message">> so that RabbitConfig can declare
%% ticket.delay.exchange (arguments {x-delayed-type: direct}). A message whose headers carry
%% x-delay (an integer number of milliseconds > 0) is held by a process that sleeps that long
%% and then publishes it again to the same exchange without the x-delay header; every other
%% message is routed as rabbit_exchange_type_direct routes it. Held messages live only in the
%% broker's memory: they are lost if the broker stops before their delay has passed.
%% Built and enabled by install.sh in this folder.
-module(rabbit_exchange_type_delayed_stub).

-include("rabbit.hrl").
-include("rabbit_framing.hrl").

-behaviour(rabbit_exchange_type).

-export([description/0, serialise_events/0, route/2,
         validate/1, validate_binding/2,
         create/2, delete/3, policy_changed/2,
         add_binding/3, remove_bindings/3, assert_args_equivalence/2,
         info/1, info/2]).

-define(TYPE, <<"x-delayed-message">>).
-define(DELAY_HEADER, <<"x-delay">>).
-define(TYPE_ARG, <<"x-delayed-type">>).

-rabbit_boot_step({?MODULE,
                   [{description, "exchange type x-delayed-message (stand-in)"},
                    {mfa,         {rabbit_registry, register,
                                   [exchange, ?TYPE, ?MODULE]}},
                    {requires,    rabbit_registry},
                    {enables,     recovery},
                    {cleanup,     {rabbit_registry, unregister,
                                   [exchange, ?TYPE]}}]}).

description() ->
    [{description, <<"Delayed-message exchange (stand-in): x-delay header in ms, then direct routing">>}].

serialise_events() -> false.

%% A delayed message goes to no queue now; it is published again once its delay has passed.
route(X = #exchange{name = XName},
      Delivery = #delivery{message = Msg = #basic_message{content = Content}}) ->
    case delay_of(Content) of
        Delay when is_integer(Delay), Delay > 0 ->
            Content1 = rabbit_basic:map_headers(fun strip_delay/1, Content),
            Msg1 = Msg#basic_message{exchange_name = XName,
                                     content = Content1,
                                     id = rabbit_guid:gen()},
            spawn(fun () ->
                          timer:sleep(Delay),
                          rabbit_basic:publish(
                            Delivery#delivery{mandatory = false,
                                              confirm = false,
                                              sender = self(),
                                              message = Msg1,
                                              msg_seq_no = undefined,
                                              flow = noflow})
                  end),
            [];
        _ ->
            rabbit_exchange_type_direct:route(X, Delivery)
    end.

%% Only direct routing is done after the delay, so x-delayed-type must say direct.
validate(#exchange{name = XName, arguments = Args}) ->
    case rabbit_misc:table_lookup(Args, ?TYPE_ARG) of
        {_, <<"direct">>} ->
            ok;
        undefined ->
            rabbit_misc:protocol_error(precondition_failed,
                                       "Invalid argument, '~s' must be set for ~s",
                                       [?TYPE_ARG, rabbit_misc:rs(XName)]);
        {_, Other} ->
            rabbit_misc:protocol_error(precondition_failed,
                                       "Invalid argument, '~s' is ~p for ~s; only direct is supported",
                                       [?TYPE_ARG, Other, rabbit_misc:rs(XName)])
    end.

validate_binding(X, B) -> rabbit_exchange_type_direct:validate_binding(X, B).
create(Tx, X) -> rabbit_exchange_type_direct:create(Tx, X).
delete(Tx, X, Bs) -> rabbit_exchange_type_direct:delete(Tx, X, Bs).
policy_changed(X1, X2) -> rabbit_exchange_type_direct:policy_changed(X1, X2).
add_binding(Tx, X, B) -> rabbit_exchange_type_direct:add_binding(Tx, X, B).
remove_bindings(Tx, X, Bs) -> rabbit_exchange_type_direct:remove_bindings(Tx, X, Bs).
assert_args_equivalence(X, Args) -> rabbit_exchange_type_direct:assert_args_equivalence(X, Args).
info(X) -> rabbit_exchange_type_direct:info(X).
info(X, Items) -> rabbit_exchange_type_direct:info(X, Items).

%% The x-delay header as an integer, or undefined when the message has no headers at all or
%% no integer x-delay among them.
delay_of(Content) ->
    #content{properties = #'P_basic'{headers = Headers}} =
        rabbit_binary_parser:ensure_content_decoded(Content),
    case Headers of
        undefined ->
            undefined;
        _ ->
            case rabbit_misc:table_lookup(Headers, ?DELAY_HEADER) of
                {_, Delay} when is_integer(Delay) -> Delay;
                _ -> undefined
            end
    end.

strip_delay(undefined) -> undefined;
strip_delay(Headers) -> lists:keydelete(?DELAY_HEADER, 1, Headers).
