#!/bin/sh
# usage: build-res.sh BASEDIR TARGETDIR APP_PACKAGE EXTRA_APP_PACKAGES(colon-separated, may be empty)
# Unpacks the AARs' classes onto the class path, makes R for the app's packages and the
# libraries' with Debian's aapt, and the resource APK and test_config that Robolectric loads.
set -eu
B=$1; T=$2; PKG=$3; EXTRA=${4:-}
FW=/usr/share/android-framework-res/framework-res.apk
X=$T/aar-x
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
S=""; PKGS=$EXTRA
for f in "$T"/aar/all/*.aar; do
  n=$(basename "$f" .aar); d=$X/$n
  unzip -q -o "$f" -d "$d"
  # test-only AARs -> test-classes
  if [ -f "$T/aar/main/$n.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  case $n in refresh-*)   # SmartRefreshLayout is built on the support library
    python3 "$B/jetify.py" "$d/classes.jar" ;;
  esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
  [ "$out" = "$T/classes" ] || continue
  if [ -d "$d/res" ]; then   # aapt2-only syntax that aapt v1 rejects
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    S="$S -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then   # library code reads its own R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    PKGS="$PKGS:$p"
  fi
done
PKGS=$(echo "$PKGS" | sed 's/^:*//')
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $S -A "$B/src/main/assets" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --custom-package "$PKG" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
