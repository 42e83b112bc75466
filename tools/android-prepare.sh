#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin).
#   android-prepare.sh <basedir> <build dir> <framework-res.apk>
# Needs: unzip, aapt (Debian package aapt), android-framework-res.
#  1. copies src/main/java, less the files named in excluded-sources.txt, and stubs/*/ to target/src-main,
#     the one source root that kapt, kotlinc and javac compile
#  2. explodes the AARs that maven-dependency-plugin copied to target/aars/{main,test} and puts their
#     classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  3. runs aapt once: R.java for the app package, the R packages the sources import and every AAR package
#     whose code uses R, plus the binary resource package target/resources.ap_
#  4. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
base=$1; out=$2; fw=$3
max_api=29   # API level of Debian's framework-res.apk; newer -vNN resource dirs are dropped

src=$out/src-main
rm -rf "$src"; mkdir -p "$src"
cp -a "$base/src/main/java/." "$src/"
{ grep -v '^[[:space:]]*\(#\|$\)' "$base/excluded-sources.txt" || true; } | sed 's|^src/main/java/||' | (cd "$src" && xargs -r -d '\n' rm -f)
for s in "$base"/stubs/*/; do if [ -d "$s" ]; then cp -a "$s." "$src/"; fi; done

ex=$out/aar-exploded
rm -rf "$ex" "$out/generated-sources/r"
mkdir -p "$ex" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

for scope in main test; do
  for f in "$out/aars/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$ex/$scope/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
  done
done
rm -f "$out"/classes/module-info.class "$out"/test-classes/module-info.class
rm -rf "$out"/classes/META-INF/versions

lib_res=()
pkgs=()
for d in "$ex"/main/*; do
  # the old support library is there for ARouter's classes only; its resources clash with AndroidX's
  case $(basename "$d") in support-*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    for q in "$d"/res/*-v[0-9]*; do
      [ -d "$q" ] || continue
      v=${q##*-v}; v=${v%%-*}
      [ "$v" -gt "$max_api" ] && rm -rf "$q"
    done
    lib_res+=("$d/res")
  fi
  if [ -n "$pkg" ] && [ -f "$d/classes.jar" ] \
     && [ "$(unzip -p "$d/classes.jar" | grep -a -c "${pkg//.//}/R\\$")" != 0 ]; then
    pkgs+=("$pkg")
  fi
done
# the project's own R packages (the sources import R from these as well as from the app package)
while read -r p; do [ -n "$p" ] && pkgs+=("$p"); done < "$base/src/main/r-packages.txt"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt dump resources "$fw" | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\): flags=0x40000000.*/\1/p' > "$ex/framework-attrs.txt"
perl "$base/tools/aapt1-compat.pl" "$ex/framework-attrs.txt" "$ex/compat-res" "${lib_res[@]}"
res_args=(-S "$base/src/main/res")
for r in "${lib_res[@]}" "$ex/compat-res"; do res_args+=(-S "$r"); done

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n1)
cfg=$out/generated-test-resources/android/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
EOT
echo "android-prepare: R for: $app_pkg:$extra"
