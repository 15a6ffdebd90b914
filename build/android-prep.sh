#!/bin/sh
# Android bits for a plain Maven build (called by maven-antrun-plugin in generate-sources).
#  1. unpack every AAR copied by maven-dependency-plugin to $out/aar-files
#  2. merge AAR classes.jar (+ libs/*.jar) into $out/classes, so javac, kotlinc and surefire all see them
#  3. aapt: app res + AAR res -> $out/resources.ap_, R.java for app + extra packages + every AAR package
#  4. com/android/tools/test_config.properties for Robolectric (merged assets: src/main/assets + webjar files)
#  5. a copy of android-all without META-INF/*.kotlin_module for kotlinc 1.7 (they carry Kotlin metadata 1.9)
# usage: android-prep.sh <basedir> <build dir> <extra packages, colon separated> <android-all jar>
set -eu
base=$1; out=$2; extra=$3; androidall=$4
manifest=$base/src/main/AndroidManifest.xml
gen=$out/generated-sources/r
unz() { rc=0; unzip -qo "$@" || rc=$?; [ $rc -le 1 ] || [ $rc -eq 11 ] || { echo "unzip $* failed: $rc" >&2; exit $rc; }; }  # 1/11 = warnings (empty zip, nothing excluded)
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

rm -rf "$out/aar" "$gen"; mkdir -p "$out/aar" "$gen" "$out/classes"
S=""
for f in "$out"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar); d=$out/aar/$n
  unz "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" -d "$out/classes" -x 'META-INF/*'; done
  [ -d "$d/res" ] || continue
  extra="$extra:$(pkg_of "$d/AndroidManifest.xml")"
  S="$S -S $d/res"
done

# assets = src/main/assets + the web files unpacked from webjars by maven-dependency-plugin (flat)
assets=$out/merged-assets; rm -rf "$assets"; mkdir -p "$assets"
[ -d "$base/src/main/assets" ] && cp -R "$base/src/main/assets/." "$assets/"
[ -d "$out/webjars" ] && find "$out/webjars" -type f -exec cp {} "$assets/" \;
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$base/src/main/res" $S -A "$assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"

mkdir -p "$out/test-config/com/android/tools"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_merged_assets=$assets
android_custom_package=$(pkg_of "$manifest")
PROPS

if [ ! -f "$out/android-all-kotlinc.jar" ]; then
  cp "$androidall" "$out/android-all-kotlinc.jar"
  zip -qd "$out/android-all-kotlinc.jar" 'META-INF/*.kotlin_module'
fi
