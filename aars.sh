#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aars, puts their classes on the classpath (target/classes, and
# target/aar-test-classes for the test ones), and builds R (for the app and each library package) and
# target/resources.ap_ from src/main/res and the aars' res with aapt.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes target/aar-test-classes target/generated-sources/r target/assets
res=() pkgs=()
for scope in main test; do
  out=target/classes; [ $scope = test ] && out=target/aar-test-classes
  for aar in target/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ $scope = main ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$extra" -F target/resources.ap_
