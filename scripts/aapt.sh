#!/usr/bin/env bash
# Called by pom.xml (generate-sources): unpacks the support library AARs that Maven copied into
# target/aar/{main,test}, puts their classes in target/classes (test ones in target/test-classes)
# and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
for a in $t/aar/*/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  case $a in */test/*) c=$t/test-classes ;; *) c=$t/classes ;; esac
  unzip -qo "$d/classes.jar" -d $c -x 'META-INF/*'
done
S=(); P=com.example.slaye.exploraruta
for d in $t/aar/main/*/; do
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then S+=(-S "$d/res"); fi
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages $P
