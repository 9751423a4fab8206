#!/usr/bin/env bash
# Installs what the build needs beside Java 17 and Maven: Debian's aapt and android-framework-res.
set -e
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ]; then exit 0; fi
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
$SUDO apt-get update
$SUDO apt-get install -y --no-install-recommends aapt android-framework-res
