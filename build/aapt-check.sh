#!/usr/bin/env bash
# Runs Debian's aapt over the app's res like the build does (needs target/aapt-args.txt from one build), into /tmp.
cd "$(dirname "$0")/.." && mkdir -p /tmp/aapt-check && aapt package -f -m --auto-add-overlay --no-version-vectors --no-crunch \
  -M 001_com/src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S ${RES:-001_com/src/main/res} \
  $(cat target/aapt-args.txt) -J /tmp/aapt-check -F /tmp/aapt-check/res.ap_ 2>&1 | grep -v '^warning\|^    ' | head -${1:-60}
