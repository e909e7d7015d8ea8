#!/usr/bin/env bash
# Starts the app: SplashActivity under Robolectric (the host) against the stubs/ servers; prints what the
# screen shows and saves target/screenshots/start.png.
exec bash "$(dirname "$0")/run-tests.sh" -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dredirect.test.output=false
