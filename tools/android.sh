#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; called by exec-maven-plugin.
#   android.sh unpack AAR_FILES_DIR OUT_DIR [AAR_FILES_DIR OUT_DIR ...]
#       unzip every NAME.aar into OUT_DIR/NAME/ (classes.jar, res/, AndroidManifest.xml ...)
#   android.sh aapt AAPT FRAMEWORK_APK MANIFEST APP_RES AAR_DIR R_DIR APK
#       R.java for the app package and for every AAR that has resources (--extra-packages),
#       and the compiled resources + manifest packaged into APK (the .ap_ that Robolectric
#       loads in binary resources mode).
set -euo pipefail

unzip_to() {  # archive dest
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

case "$1" in
unpack)
  shift
  while [ $# -ge 2 ]; do
    src=$1 out=$2; shift 2
    mkdir -p "$out"
    for aar in "$src"/*.aar; do
      [ -e "$aar" ] || continue
      name=$(basename "$aar" .aar)
      # re-unpack only when the .aar is newer than the last unpack
      if [ ! -f "$out/$name/.unpacked" ] || [ "$aar" -nt "$out/$name/.unpacked" ]; then
        rm -rf "${out:?}/$name"; mkdir -p "$out/$name"
        unzip_to "$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")" "$out/$name"
        touch "$out/$name/.unpacked"
      fi
    done
  done
  ;;
aapt)
  AAPT=$2 FRAMEWORK=$3 MANIFEST=$4 APP_RES=$5 AAR_DIR=$6 R_DIR=$7 APK=$8
  command -v "$AAPT" >/dev/null || { echo "aapt not found: run tools/setup.sh (apt-get install aapt android-framework-res)" >&2; exit 1; }
  [ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: run tools/setup.sh" >&2; exit 1; }

  res_args=(-S "$APP_RES")        # leftmost -S wins on conflicts: the app overrides its libraries
  extra=()
  for d in "$AAR_DIR"/*/; do
    d=${d%/}
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
    fi
    # R classes for every library package: library bytecode reads LIBPKG.R$xxx fields,
    # and AARs do not ship their R classes.
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra+=("$pkg")
  done
  extra_pkgs=$(IFS=:; echo "${extra[*]}")

  rm -rf "$R_DIR"; mkdir -p "$R_DIR" "$(dirname "$APK")"
  assets=()
  [ -d "$(dirname "$MANIFEST")/assets" ] && assets=(-A "$(dirname "$MANIFEST")/assets")

  "$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" "${res_args[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" \
    -J "$R_DIR" -F "$APK" \
    ${extra_pkgs:+--extra-packages "$extra_pkgs"}
  # the app's Manifest class (its JPUSH_MESSAGE permission) is committed in src/main/java
  rm -f "$R_DIR/com/jalribex/freetime/hunter/Manifest.java"
  echo "aapt: R.java for the app + ${#extra[@]} library packages in $R_DIR; resources in $APK"
  ;;
*) echo "usage: $0 unpack|aapt ..." >&2; exit 2 ;;
esac
