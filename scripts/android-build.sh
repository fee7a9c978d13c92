#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpack the AARs that Maven resolved (classes into the
# class paths, res into one overlay each), run Debian's aapt v1 on the app's and the libraries'
# resources, write R for the app and for each library, and point Robolectric at the result.
# Usage: android-build.sh <target dir>   (run by exec-maven-plugin in generate-sources)
set -euo pipefail
T=$(cd "$1" && pwd)
BASE=$(dirname "$T")
FW=/usr/share/android-framework-res/framework-res.apk
RSRC="$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aar-res" "$T/classes" "$T/test-classes" "$T/r-txt" "$RSRC"

list() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t MAIN < <(list "$T/aars-main.txt")
mapfile -t ALL < <(list "$T/aars-test.txt")

unpack() { # aar, class output dir
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir="$T/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  if [ ! -f "$out/.aar-$name" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    rm -f "$out/module-info.class"
    touch "$out/.aar-$name"
  fi
}

RES_ARGS=()
for aar in "${MAIN[@]}"; do
  unpack "$aar" "$T/classes"
  name=$(basename "$aar" .aar); dir="$T/aar/$name"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    out="$T/aar-res/$name"
    if [ ! -d "$out" ]; then
      cp -r "$dir/res" "$out"
      # AAR resources are written for aapt2; aapt v1 needs three rewrites.
      find "$out" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
      find "$out" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    RES_ARGS+=(-S "$out")
  fi
done
for aar in "${ALL[@]}"; do
  case " ${MAIN[*]} " in *" $aar "*) ;; *) unpack "$aar" "$T/test-classes" ;; esac
done

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$RSRC" --extra-packages com.miteria.ssolib \
  --output-text-symbols "$T/r-txt" -F "$T/resources.ap_"

# Each library's R: its own symbol names, with the values that aapt gave them in the app.
python3 "$BASE/scripts/library_r.py" "$T/r-txt/R.txt" "$RSRC" "$T/aar" "${MAIN[@]}"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.renvofen.mmtv
CFG
