#!/usr/bin/env bash
# Unpacks the support-library AARs (classes onto the class paths, res/ to aapt) and runs Debian's
# aapt to make R and the resource apk that Robolectric loads. Called by Maven: build-resources.sh TARGET RDIR
set -e
cd "$(dirname "$0")"
target=$1 rdir=$2
for scope in compile test; do
  [ "$scope" = compile ] && classes=$target/classes || classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$scope/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"; done
  done
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$target/aar/compile/appcompat-v7/res" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$target/resources.ap_"
