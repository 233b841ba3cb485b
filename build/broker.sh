#!/bin/bash
# Starts the chat jobs' RabbitMQ broker (Debian's rabbitmq-server) on loopback, 127.0.0.1:5672, if it is not running,
# waits until it answers, then declares the exchange the app publishes to and binds its queues on
# (app.model.AppSettings.exchange "chat", a durable topic exchange; the app declares no exchange itself).
# Used by .ci/run and by the README's start. Idempotent.
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
export RABBITMQ_NODENAME=rabbit@localhost
export RABBITMQ_NODE_IP_ADDRESS=127.0.0.1
export RABBITMQ_NODE_PORT=5672
export RABBITMQ_DIST_PORT=25672
export ERL_EPMD_ADDRESS=127.0.0.1
export RABBITMQ_SERVER_ADDITIONAL_ERL_ARGS="-kernel inet_dist_use_interface {127,0,0,1}"
EXCHANGE="${CHAT_EXCHANGE:-chat}"

if ! command -v rabbitmq-server >/dev/null; then
  apt-get install -y -q rabbitmq-server || { apt-get update -q && apt-get install -y -q rabbitmq-server; }
fi
if ! rabbitmq-diagnostics -q ping >/dev/null 2>&1; then
  rabbitmq-server -detached
fi
for i in $(seq 1 120); do
  if rabbitmq-diagnostics -q ping >/dev/null 2>&1 && rabbitmqctl -q await_startup --timeout 5 >/dev/null 2>&1; then
    break
  fi
  if [ "$i" = 120 ]; then echo "broker did not answer" >&2; exit 1; fi
  sleep 1
done
definitions=$(mktemp /tmp/broker-definitions.XXXXXX.json)
chmod 644 "$definitions"
cat > "$definitions" <<JSON
{"exchanges": [{"name": "$EXCHANGE", "vhost": "/", "type": "topic", "durable": true, "auto_delete": false,
  "internal": false, "arguments": {}}]}
JSON
rabbitmqctl -q import_definitions "$definitions" >/dev/null
rm -f "$definitions"
echo "broker: amqp://127.0.0.1:5672, exchange $EXCHANGE"
