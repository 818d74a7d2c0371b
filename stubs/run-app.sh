#!/usr/bin/env bash
# Starts the two server stand-ins on this machine with the sample data and account, then starts
# the app from its launcher activity under Robolectric (src/test/java/.../LaunchApp.java).
set -euo pipefail
cd "$(dirname "$0")/.."
python3 -m http.server 8731 --bind 127.0.0.1 --directory stubs/data >/dev/null 2>&1 &
feeds=$!
java stubs/session-server/stubs/SessionServer.java 8732 stubs/accounts.csv &
session=$!
trap 'kill $feeds $session 2>/dev/null' EXIT
sleep 3
mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
