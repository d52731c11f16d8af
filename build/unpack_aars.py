#!/usr/bin/env python3
"""Unpacks the aars that maven-dependency-plugin copied to target/aar: their classes (classes.jar and libs/*.jar)
go into target/classes, where kotlinc, javac and surefire find them; their res/, R.txt and manifest go to
target/aar-res/<name>/ for build/aapt_resources.py."""
import io, os, shutil, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, "target")
classes = os.path.join(target, "classes")
res_out = os.path.join(target, "aar-res")
stamp = os.path.join(target, "aar", ".unpacked")
aars = sorted(f for f in os.listdir(os.path.join(target, "aar")) if f.endswith(".aar"))
if os.path.exists(stamp) and open(stamp).read() == "\n".join(aars):
    sys.exit(0)
shutil.rmtree(res_out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)

def extract_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            if entry.is_dir() or entry.filename.upper().startswith("META-INF/") and not entry.filename.endswith(".kotlin_module"):
                continue
            jar.extract(entry, classes)

for name in aars:
    with zipfile.ZipFile(os.path.join(target, "aar", name)) as aar:
        base = os.path.join(res_out, name[:-4])
        for entry in aar.infolist():
            n = entry.filename
            if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                extract_jar(aar.read(entry))
            elif n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml"):
                aar.extract(entry, base)
with open(stamp, "w") as f:
    f.write("\n".join(aars))
