#!/usr/bin/env bash
# Does for Maven what Android's build does: unpacks each AAR that copy-dependencies put in target/aar,
# puts its classes beside the app's (androidx.test's beside the tests'), then has Debian's aapt make R
# for the app and each library, and the resource package that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=() packages=()
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -q -o "$aar" -d "$d"
  out=$t/classes
  case "$aar" in */androidx.test*) out=$t/test-classes ;; esac
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out"; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
# dexter's classes are version 51 without stack-map frames, which Java 17 will not verify; version 50
# lets it verify them the older way.
find $t/classes/com/karumi -name '*.class' -exec perl -0777 -pi -e 's/\A(\xCA\xFE\xBA\xBE\x00\x00)\x00\x33/$1\x00\x32/' {} +
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
