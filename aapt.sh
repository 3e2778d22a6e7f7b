#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (target/classes; androidx.test's monitor goes to target/test-classes) and runs Debian's aapt
# over this app's res/ and the AARs' res/ to write R.java for the app and each library package,
# and the resource package that Robolectric reads.
set -e
target=$1
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=() pk=""
for f in "$target"/aar/*.aar; do
  d=${f%.aar}
  mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  out=classes; [ "$(basename "$d")" = monitor ] && out=test-classes
  [ -f "$d/classes.jar" ] && (cd "$target/$out" && jar xf "$d/classes.jar")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay --extra-packages "${pk#:}" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
