#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied to target/aars, puts their classes on the class path (target/classes; the test-only
# androidx.test monitor in target/test-classes) and runs Debian's aapt over the project's res and
# every AAR's res, making R for each R package and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
PROJECT_PACKAGES="com.fenvolio.aixue_stu com.example.ui com.galnerex.interactive com.galnerex.practive com.galnerex.task com.galnerex.library com.ixnevel.corelib com.ixnevel.h5 com.ixnevel.mockexam com.ixnevel.mod_dub com.lzy.imagepicker"
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  unzip -qo "$aar" -d "$dir"
  out="$T/classes"
  case "$name" in androidx.test.*) out="$T/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  # The old support library is there for ARouter's classes only; androidx holds the resources.
  case "$name" in com.android.support.*|androidx.test.*) continue ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(echo $PROJECT_PACKAGES "${packages[@]}" | tr ' ' '\n' | sort -u | grep -vx com.fenvolio.aixue_stu | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_" \
  $( [ -d src/main/assets ] && echo -A src/main/assets )
