#!/usr/bin/env bash
# Installs what is missing, starts ejabberd, builds and runs every test, then stops ejabberd.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
bash xmpp/ejabberd.sh start
trap 'bash xmpp/ejabberd.sh stop' EXIT
mvn -B -ntp test
