#!/usr/bin/env bash
# Stand-in for the broker's delayed-message exchange plugin, which is not packaged here:
# builds the plugin in this folder against the installed broker, copies it into the broker's
# plugins directory and enables it (online if the broker is running, else --offline).
# Safe to run again: it rebuilds, replaces the copied folder, and enabling twice is a no-op.
set -eu
cd "$(dirname "$0")"

APP=rabbitmq_delayed_exchange_stub

# The broker's own libraries: rabbit_common for the headers, rabbit for the behaviour.
LIB=$(ls -d /usr/lib/rabbitmq/lib/rabbitmq_server-*/plugins 2>/dev/null | sort -V | tail -n 1)
[ -n "$LIB" ] || { echo "install.sh: RabbitMQ libraries not found under /usr/lib/rabbitmq/lib" >&2; exit 1; }
COMMON=$(ls -d "$LIB"/rabbit_common-* | sort -V | tail -n 1)
RABBIT=$(ls -d "$LIB"/rabbit-[0-9]* | sort -V | tail -n 1)

rm -f ebin/*.beam
erlc -I "$COMMON/include" -pa "$COMMON/ebin" -pa "$RABBIT/ebin" -o ebin src/*.erl

# First entry of the broker's plugin search path (Debian: /usr/lib/rabbitmq/plugins).
PLUGINS=$(rabbitmq-plugins directories --offline -s 2>/dev/null \
          | sed -n 's/^Plugin archives directory: *//p' | cut -d: -f1)
PLUGINS=${PLUGINS:-$LIB}
DEST="$PLUGINS/$APP"
mkdir -p "$PLUGINS"
rm -rf "$DEST"
mkdir -p "$DEST"
cp -R ebin "$DEST/"
chmod -R a+rX "$DEST"

if rabbitmqctl -q status >/dev/null 2>&1; then
  rabbitmqctl -q await_startup
  rabbitmq-plugins -q enable "$APP"
else
  rabbitmq-plugins -q enable --offline "$APP"
fi
