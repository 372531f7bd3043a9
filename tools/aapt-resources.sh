#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes into target/classes and merges their resources with the
# project's own, links them with Debian's aapt into one resource apk, and generates R for the app,
# com.ralvovio.syncbase and every AAR package. Usage: aapt-resources.sh <basedir> <target dir>
set -euo pipefail
base=$1; target=$2
aars=$target/aars; gen=$target/generated-sources/r; framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$gen" && mkdir -p "$gen" "$target/classes" "$target/test-config/com/android/tools"
packages=com.ralvovio.syncbase
res_args=(-S "$base/src/main/res")
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}; rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/AndroidManifest.xml" ] || continue
  # the AAR's classes go where both compilers and the tests find them; of their META-INF only Kotlin's
  # module files stay, without which Kotlin can't see an AAR's top-level functions
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && unzip -qo "$dir/classes.jar" && { find META-INF -mindepth 1 ! -name '*.kotlin_module' -delete 2>/dev/null || true; })
  [ -d "$dir/res" ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages=$packages:$package
  # aapt 10 can't read some newer resource forms: rewrite them mechanically.
  find "$dir/res" -name '*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res_args+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" "${res_args[@]}" -J "$gen" --extra-packages "$packages" -F "$target/resources.apk"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ralvovio.connect.agent
PROPS
