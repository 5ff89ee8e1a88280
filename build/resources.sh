#!/bin/bash
# Unpacks the aar dependencies into target/classes and generates every R class with Debian's aapt.
set -e
base="$1"; target="$2"
aars="$target/aar"; ex="$target/aar-x"; gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$ex" "$gen" "$target/test-config/com/android/tools"
res=(); pkgs=()
for a in "$aars"/*.aar; do
  n=$(basename "$a" .aar); d="$ex/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true; done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
# aars only the tests use (Robolectric's androidx.test) go to the test classes
mkdir -p "$target/test-classes"
for a in "$target"/aar-test/*.aar; do
  [ -f "$aars/$(basename "$a")" ] && continue
  t="$ex/test-$(basename "$a" .aar)"
  if [ ! -d "$t" ]; then
    mkdir -p "$t" && unzip -qo "$a" -d "$t"
    [ -f "$t/classes.jar" ] && { unzip -qo "$t/classes.jar" -d "$target/test-classes" -x 'META-INF/*' 2>/dev/null || true; }
  fi
done
# R packages the code names, besides the manifest's own
pkgs+=(com.tuya.smart.camera com.tuya.smart.cmera.uiview com.tuya.smart.family com.tuya.smart.homepage
       com.tuya.smart.homepage.view.base com.tuya.smart.homepage.view.classic com.tuya.smart.mediaplayer
       com.tuya.smart.panel com.tuya.smart.uispecs com.tuyasmart.stencil)
extra=$(IFS=:; echo "${pkgs[*]}")
manifest="$base/src/main/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$manifest" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$target/app.ap_"
package=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
cat > "$target/test-config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$manifest
android_resource_apk=$target/app.ap_
android_custom_package=$package
P
