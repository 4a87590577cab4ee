#!/usr/bin/env bash
# Installs ejabberd when missing, starts it on 127.0.0.1:5222 with the accounts in xmpp/accounts, or stops it.
# Usage: xmpp/ejabberd.sh start|stop
set -e
here=$(cd "$(dirname "$0")" && pwd)
run=${EJABBERD_DIR:-/tmp/quickmessage-ejabberd}
ctl() { ejabberdctl --config-dir "$run/etc" --logs "$run/log" --spool "$run/spool" "$@"; }
case "$1" in
  start)
    command -v ejabberdctl >/dev/null || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq ejabberd >/dev/null; }
    if ! ctl status >/dev/null 2>&1; then
      rm -rf "$run" && mkdir -p "$run/etc" "$run/log" "$run/spool"
      cp "$here/ejabberd.yml" "$here/ejabberdctl.cfg" "$run/etc/"
      chown -R ejabberd:ejabberd "$run"
      ctl start && ctl started
    fi
    grep -v '^#' "$here/accounts" | while read -r user host pwd; do
      [ -n "$user" ] && { ctl register "$user" "$host" "$pwd" </dev/null >/dev/null 2>&1 || true; }
    done
    echo "ejabberd is up on 127.0.0.1:5222"
    ;;
  stop)
    ctl stop >/dev/null 2>&1 && ctl stopped >/dev/null 2>&1 || true
    ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
