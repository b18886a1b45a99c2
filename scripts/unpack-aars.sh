#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar/{main,test}: their classes
# go into target/classes (test ones into target/test-classes), Debian's aapt makes R for the app
# and every AAR with resources, and Robolectric's test_config.properties points at the result.
set -euo pipefail
base=$1; target=$2
aar=$target/aar; out=$aar/unpacked
rm -rf "$out"; mkdir -p "$out" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # $1 = aar dir, $2 = where the classes go
  for f in "$aar/$1"/*.aar; do
    if [ ! -e "$f" ] || { [ "$1" = test ] && [ -e "$aar/main/$(basename "$f")" ]; }; then continue; fi
    d=$out/$(basename "$f" .aar)
    mkdir -p "$d"; (cd "$d" && unzip -qo "$f")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && unzip -qo "$j" '*.class'); fi
    done
    # Debian's aapt knows no aapt2-only <id name="x"/> tag.
    if [ -d "$d/res" ]; then
      grep -rl '<id name=' "$d/res" 2>/dev/null | xargs -r sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' || true
    fi
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

res=(-S "$base/src/main/res"); pkgs=()
for d in "$out"/*/; do
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=uit.quocnguyen.ledbannerpreview
PROPS
