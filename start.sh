#!/usr/bin/env bash
# The start: builds, runs the app's server stand-in and opens a screen of the app under Robolectric.
# ./start.sh [Activity] [key=value ...]    e.g. ./start.sh VoiceCallActivity name=小雪 imageUrl=/files/w1.png
cd "$(dirname "$0")" && exec mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.args="$*"
