#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars and makes R and the resource APK with aapt.
# Called by the pom in generate-sources; $1 is the framework-res.apk that aapt links against.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r $t/tmp

unpack() { # $1 AAR folder, $2 where its classes go
  for aar in $t/aars/$1/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    if [ -d "$dir" ]; then continue; fi
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$2"; fi
    done
  done
}
unpack main $t/classes
unpack test $t/test-classes

res=(-S src/main/res)
packages=()
for aar in $t/aars/main/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra" "${res[@]}"

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<CONF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fenneno
CONF
