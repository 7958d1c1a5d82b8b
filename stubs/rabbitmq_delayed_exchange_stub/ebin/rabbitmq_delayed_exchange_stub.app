%% Stand-in for the broker's delayed-message exchange plugin, which is not packaged here:
%% the application resource file of the plugin built and enabled by ../install.sh.
{application, rabbitmq_delayed_exchange_stub, [
    {description, "Delayed-message exchange x-delayed-message (stand-in)"},
    {vsn, "0.1.0"},
    {modules, [rabbit_exchange_type_delayed_stub]},
    {registered, []},
    {applications, [kernel, stdlib, rabbit_common, rabbit]},
    {env, []}
]}.
