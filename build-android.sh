#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied into
# target/aar/<scope>, puts their classes on javac's and Surefire's classpath, and has Debian's aapt
# make R (for the app and each library package) and the resource apk that Robolectric reads.
set -euo pipefail
app=$1
cd "$(dirname "$0")"
t=target
rm -rf $t/android $t/generated-sources/r
mkdir -p $t/android/aar $t/generated-sources/r $t/classes $t/test-classes
res=()
pkgs=()
for scope in compile test; do
  [ -d $t/aar/$scope ] || continue
  out=$t/classes
  [ $scope = test ] && out=$t/test-classes
  for aar in $t/aar/$scope/*.aar; do
    d=$t/android/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d $out >/dev/null 2>&1 || true; }
    done
    [ $scope = test ] && continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
sed "s/\${applicationId}/$app/g" src/main/AndroidManifest.xml > $t/android/AndroidManifest.xml
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M $t/android/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/android/resources.apk
