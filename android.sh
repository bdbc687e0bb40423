#!/bin/bash
# Build step run by Maven (exec-maven-plugin): unpacks the AARs that copy-dependencies left in
# target/aar, then has Debian's aapt compile the manifest and resources into R.java and
# target/resources.ap_, which Robolectric loads through test_config.properties.
set -e
target=$1
gen=$2
base=$(cd "$(dirname "$0")" && pwd)
libres=()
for scope in main test; do
    out=$target/classes
    [ $scope = test ] && out=$target/test-libs
    mkdir -p "$out"
    for aar in $(find "$target/aar/$scope" -name '*.aar'); do
        # The test scope's copy lists the main AARs too; their classes are in target/classes.
        [ $scope = test ] && [ -e "$target/aar/main/${aar#$target/aar/test/}" ] && continue
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
        [ $scope = main ] && [ -d "$dir/res" ] && libres+=(-S "$dir/res")
    done
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${libres[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.constraint:android.support.compat:android.support.coordinatorlayout \
    -J "$gen" -F "$target/resources.ap_"
# The project's own Manifest.java and BuildConfig.java are the ones that stay.
find "$gen" -name Manifest.java -delete
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cyrovo.klan.huandao
END
