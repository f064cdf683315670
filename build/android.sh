#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path (target/classes),
# and has Debian's aapt build one resource table and the R classes from src/main/res and the AARs' res.
set -e
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/r $T/test-classes/com/android/tools
ress=() pkgs=(com.garlelin.control com.garlelin.sdk)
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    ress+=(-S "$d/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${ress[@]}" "${assets[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.garlelin.housekeeper.launcher
P
# Key store of the cloud stand-in (stubs/standin/CloudServer), trusted by the tests' JVM.
[ -f $T/cloud.jks ] || keytool -genkeypair -alias cloud -keyalg RSA -keysize 2048 -validity 3650 -dname CN=cloud \
  -ext SAN=dns:www.rcu-cloud.example,dns:rcu.example,dns:cloud.example,dns:www.cloudhost.example \
  -keystore $T/cloud.jks -storepass changeit -keypass changeit -storetype JKS >/dev/null 2>&1
