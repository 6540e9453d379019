#!/usr/bin/env bash
# Unpacks the AAR dependencies, compiles the app's resources with Debian's aapt and writes R for the
# app and for every library package, plus the config Robolectric reads to find the resource apk.
# Usage: resources.sh <basedir> <target> <app.package>
set -euo pipefail
base=$1 target=$2 pkg=$3
fw=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$fw" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

rm -rf "$target/aapt" "$target/generated-sources/r"
mkdir -p "$target/aapt/res" "$target/aapt/assets" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

# The public android: attributes that aapt1 knows from the API 29 framework.
aapt dump resources "$fw" | sed -n 's/.*spec resource 0x0101.... android:attr\/\([A-Za-z0-9_]*\): flags=0x40000000.*/\1/p' \
  > "$target/aapt/public-attrs.txt"

declare -A seen
res_dirs=()
manifests=()
for scope in main test; do
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ "$scope" = test ] && [ -n "${seen[$name]:-}" ] && continue
    seen[$name]=1
    dir="$target/aars/$scope/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$scope" = main ]; then
      manifests+=("$dir/AndroidManifest.xml")
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        cp -r "$dir/res" "$target/aapt/res/$name"
        perl "$base/build/fix-res.pl" "$target/aapt/res/$name" "$target/aapt/public-attrs.txt"
        res_dirs+=(-S "$target/aapt/res/$name")
      fi
    fi
  done
done

sorted=()
while IFS= read -r d; do sorted+=(-S "$d"); done < <(printf '%s\n' "${res_dirs[@]}" | grep -v '^-S$' | sort)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${sorted[@]}" \
  -I "$fw" -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_"

# The app's R: nested classes made open so that each library's R can extend them.
rjava="$target/generated-sources/r/${pkg//.//}/R.java"
perl -pi -e 's/public static final class (\w+) \{/public static class $1 {/' "$rjava"
types=$(sed -n 's/^    public static class \(\w*\) {/\1/p' "$rjava")
for m in "${manifests[@]}"; do
  lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$lib" ] && [ "$lib" != "$pkg" ] || continue
  f="$target/generated-sources/r/${lib//.//}/R.java"
  [ -f "$f" ] && continue
  mkdir -p "$(dirname "$f")"
  {
    echo "package $lib;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $pkg.R.$t {}"; done
    echo "}"
  } > "$f"
done

mkdir -p "$target/generated-test-resources/aapt/com/android/tools"
cat > "$target/generated-test-resources/aapt/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/aapt/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/aapt/assets
android_custom_package=$pkg
EOF
