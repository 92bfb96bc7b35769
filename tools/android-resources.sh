#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after the AARs were copied to target/aars and
# target/test-aars. Puts each AAR's classes on the class path, links the app's resources with the
# libraries' through Debian's aapt into target/resources.ap_ with R.java for every package, and
# writes the test config that tells Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-libs" "$t/generated-sources/r" "$t/test-config/com/android/tools"

# unzip without META-INF; unzip exits 11 when there is nothing to leave out
extract() { unzip -qo "$1" -x 'META-INF/*' -d "$2" || [ $? = 11 ]; }

res_dirs=()
packages=()
unpack() { # folder of .aar files, class output folder
  local aar dir jar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && extract "$dir/classes.jar" "$2"
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && extract "$jar" "$2"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=("$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
# AARs built on the old support library are rewritten to AndroidX first
for aar in "$t"/support-aars/*.aar; do
  [ -e "$aar" ] && java -cp "$t/jetifier/*" tools/Jetify.java "$aar" "$t/aars/$(basename "$aar")"
done
unpack "$t/aars" "$t/classes"

# The first -S that defines a resource wins: the app, then material, then appcompat, then the rest.
ordered=("$root/src/main/res")
for d in "${res_dirs[@]}"; do [[ $d == */material-* ]] && ordered+=("$d"); done
for d in "${res_dirs[@]}"; do [[ $d == */appcompat-1* ]] && ordered+=("$d"); done
for d in "${res_dirs[@]}"; do [[ $d == */material-* || $d == */appcompat-1* ]] || ordered+=("$d"); done
args=()
for d in "${ordered[@]}"; do args+=(-S "$d"); done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -A src/main/assets \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

# test-only AARs (androidx.test): classes only, beside the tests so that surefire does not scan them
unpack "$t/test-aars" "$t/test-libs"

cat > "$t/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dalvilio.majalisuramadan
EOF
