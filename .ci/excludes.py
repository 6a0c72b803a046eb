#!/usr/bin/env python3
"""Recomputes the pom's list of excluded main sources: the files that do not compile yet.
Run from the project root after `mvn -B -ntp generate-sources` (aapt, AARs in target/classes):
    python3 .ci/excludes.py          # rewrites the <excludes> block of pom.xml
It compiles src/main/java + stubs/java + R with javac, drops every file that has an error, and repeats."""
import os, re, subprocess, sys, tempfile

ROOT = os.getcwd()
SRC = ["src/main/java", "stubs/java", "target/generated-sources/r"]
subprocess.run(["mvn", "-B", "-ntp", "-q", "dependency:build-classpath", "-Dmdep.outputFile=target/cp-all.txt"], check=True)
cp_all = open("target/cp-all.txt").read().strip()
# Glide's annotation processor (as in the pom's annotationProcessorPaths) makes GlideApp & co.
subprocess.run(["mvn", "-B", "-ntp", "-q", "dependency:copy", "-Dartifact=com.github.bumptech.glide:compiler:4.9.0",
                "-DoutputDirectory=target/processor"], check=True)
processorpath = ":".join(["target/processor/compiler-4.9.0.jar"] + [j for j in cp_all.split(":") if "/glide/annotations/" in j])
classpath = "target/classes:" + cp_all
files = []
for s in SRC:
    for d, _, fs in os.walk(s):
        files += [os.path.join(d, f) for f in fs if f.endswith(".java")]
excluded = set()
out = tempfile.mkdtemp()
while True:
    todo = [f for f in files if f not in excluded]
    with open(os.path.join(out, "args"), "w") as a:
        a.write("\n".join(todo))
    r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "--release", "8", "-encoding", "UTF-8",
                        "-processorpath", processorpath, "-d", os.path.join(out, "cls"), "-cp", classpath, "@" + os.path.join(out, "args")],
                       capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r"^(\S+\.java):\d+: error:", line)
        if m:
            bad.add(os.path.relpath(m.group(1), ROOT))
    if r.returncode == 0:
        break
    if not bad:
        sys.exit("javac failed without file errors:\n" + r.stderr[-3000:])
    gen = [b for b in bad if not b.startswith("src/main/java/")]
    if gen:
        print("errors outside src/main/java (not excludable):\n" + "\n".join(sorted(gen)))
        print("\n".join(l for l in r.stderr.splitlines() if any(l.startswith(g) for g in gen))[:5000])
        sys.exit(1)
    excluded |= bad
    print(f"round: {len(bad)} more excluded, {len(excluded)} in all", flush=True)
rel = sorted(os.path.relpath(f, "src/main/java") for f in excluded)
block = "".join(f"            <exclude>{p}</exclude>\n" for p in rel)
pom = open("pom.xml").read()
pom = re.sub(r"(<excludes>\n)(.*?)(          </excludes>)", lambda m: m.group(1) + block + m.group(3), pom, count=1, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(rel)} files excluded of {len([f for f in files if f.startswith('src/main/java')])}")
