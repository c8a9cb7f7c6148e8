#!/usr/bin/env bash
# Runs before Maven: puts the AARs' classes on the class path (build/libs) and has Debian's aapt
# build R for the app and every library package (build/gen) and the linked resources
# (build/resources.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
B=build
if [ ! -f $B/aar/.done ]; then
  mvn -q -B -f tools/aars/pom.xml dependency:copy-dependencies -Dmdep.prependGroupId=true -DoutputDirectory="$PWD/$B/aar"
  touch $B/aar/.done
fi
if [ ! -f $B/libs/aar-classes.jar ]; then
  rm -rf $B/x $B/libs && mkdir -p $B/x/main $B/x/test $B/libs
  for f in $B/aar/*; do
    case "$f" in *monitor-*|*tracing-*) dest=$B/x/test ;; *) dest=$B/x/main ;; esac
    jars=("$f")
    if [[ "$f" == *.aar ]]; then
      d=$B/x/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      jars=("$d"/classes.jar "$d"/libs/*.jar)
    fi
    for j in "${jars[@]}"; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $dest -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; fi
    done
  done
  jar cf $B/libs/aar-classes.jar -C $B/x/main .
  jar cf $B/libs/aar-test-classes.jar -C $B/x/test .
fi
res=(-S src/main/res) pkgs=()
for d in $B/x/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
rm -rf $B/gen && mkdir -p $B/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $B/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $B/resources.ap_
# The first commit keeps its own Manifest class.
rm -f $B/gen/com/norvario/kintouch/Manifest.java
