#!/bin/bash
# Recomputes the pom's list of the first commit's files that don't compile: compiles src/main/java and stubs/
# with javac, drops the files with errors until the rest compiles, and writes the list between the markers.
# Needs one `mvn generate-sources` first (AAR classes and R).
set -e
cd "$(dirname "$0")/.."
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
cp=$(tr ":" "\n" < target/cp.txt | grep -v "\.aar$" | tr "\n" ":")target/classes
find src/main/java stubs -name "*.java" 2>/dev/null | sort > target/fp_all.txt
cp target/fp_all.txt target/fp_in.txt
find target/generated-sources/r -name "*.java" > target/fp_r.txt
while :; do
  rm -rf target/fp_out; mkdir -p target/fp_out
  javac -nowarn -Xmaxerrs 100000 -proc:none -encoding UTF-8 --release 17 -implicit:none -sourcepath "" -cp "$cp" \
    -d target/fp_out @target/fp_in.txt @target/fp_r.txt > target/fp_err.txt 2>&1 || true
  grep -oE "^(src/main/java|stubs)/[^:]+\.java" target/fp_err.txt | sort -u > target/fp_bad.txt
  [ -s target/fp_bad.txt ] || break
  grep -q '^stubs/' target/fp_bad.txt && { grep -A3 '^stubs/' target/fp_err.txt; exit 1; }
  comm -23 target/fp_in.txt target/fp_bad.txt > target/fp_tmp.txt; mv target/fp_tmp.txt target/fp_in.txt
done
comm -23 target/fp_all.txt target/fp_in.txt | sed 's|^src/main/java/|            <exclude>|;s|$|</exclude>|' > target/fp_excl.txt
python3 - <<'P'
import re
s = open('pom.xml').read()
x = open('target/fp_excl.txt').read()
s = re.sub(r'(recomputes this list; see README\). -->\s*<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + x.rstrip('\n') + '\n' + m.group(2).lstrip('\n'), s, flags=re.S, count=1)
open('pom.xml', 'w').write(s)
P
echo "$(wc -l < target/fp_excl.txt) files left out"
