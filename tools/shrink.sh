#!/usr/bin/env bash
# shrink.sh [worktree]: builds (mvn -o compile) and moves each FIRST-COMMIT file that has errors into
# excluded-sources.txt, again and again until the build passes. A file that is not of the first commit
# (a class you wrote) is never excluded: its errors stop the loop and are printed; fix them and run again.
# Logs: target/shrink/. To bring files back in, delete their lines from excluded-sources.txt first.
tools_dir=$(cd "$(dirname "$0")" && pwd); cd "${1:-.}" || exit 1
root=$PWD; log=$root/target/shrink; mkdir -p "$log"
first=$(git rev-list --max-parents=0 HEAD)
for i in $(seq 1 12); do
  "$tools_dir"/mvnq -B -o compile > "$log/build$i.log" 2>&1
  if grep -q "BUILD SUCCESS" "$log/build$i.log"; then echo "iteration $i: BUILD SUCCESS"; exit 0; fi
  grep -o "^\[ERROR\] $root/target/src-main/[^:]*" "$log/build$i.log" | sed "s|^\[ERROR\] $root/target/src-main/||" | sort -u > "$log/err$i.txt"
  : > "$log/new$i.txt"; n=0
  while read -r f; do
    if git cat-file -e "$first:src/main/java/$f" 2>/dev/null; then echo "src/main/java/$f" >> excluded-sources.txt; n=$((n+1)); else echo "$f" >> "$log/new$i.txt"; fi
  done < "$log/err$i.txt"
  echo "iteration $i: $n first-commit files excluded"
  if [ -s "$log/new$i.txt" ]; then echo "errors in files that are not of the first commit:"; grep -F -f "$log/new$i.txt" "$log/build$i.log" | grep '^\[ERROR\]' | sort -u | head -60; exit 1; fi
  if [ "$n" = 0 ]; then echo "build failed without file errors:"; grep "^\[ERROR\]" "$log/build$i.log" | head -30; exit 1; fi
done
