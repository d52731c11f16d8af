#!/usr/bin/env python3
"""Compiles src/main/res and src/main/assets together with the aars' resources (target/aar-res, from
build/unpack_aars.py) into one package, target/resources.ap_, with Debian's aapt against framework-res (API 29);
writes the libraries' R classes into target/generated-sources/aapt and the test_config.properties through which
Robolectric finds the package. The aars' res are first copied to target/aar-res-patched with the fixes this older
aapt needs. The app's R stays the hand-written src/main/java/cn/ralvovex/bodyknows/R.java; res/values/public.xml
pins every resource to its id there. Skips all work while its inputs are unchanged."""
import hashlib, os, re, shutil, struct, subprocess, sys, tempfile, zipfile
import xml.etree.ElementTree as ET

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, "target")
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
app_res = os.path.join(root, "src/main/res")
assets = os.path.join(root, "src/main/assets")
aar_res = os.path.join(target, "aar-res")
patched = os.path.join(target, "aar-res-patched")
app_copy = os.path.join(target, "app-res")
gen = os.path.join(target, "generated-sources/aapt")
apk = os.path.join(target, "resources.ap_")
config = os.path.join(target, "test-classes/com/android/tools/test_config.properties")
stamp = os.path.join(target, "aapt.stamp")
framework = "/usr/share/android-framework-res/framework-res.apk"
app_package = "cn.ralvovex.bodyknows"


def tree_state(*paths):
    """A digest of the names, sizes and times of the files at or under paths."""
    files = []
    for top in paths:
        files += [top] if os.path.isfile(top) else [os.path.join(d, f) for d, _, fs in os.walk(top) for f in fs]
    h = hashlib.sha1()
    for path in sorted(files):
        st = os.stat(path)
        h.update(f"{path} {st.st_size} {st.st_mtime_ns}\n".encode())
    return h.hexdigest()


state = tree_state(app_res, assets, aar_res, manifest, os.path.abspath(__file__))
if all(map(os.path.exists, (stamp, apk, config))) and open(stamp).read() == state:
    sys.exit(0)

# The libraries: unpacked name, package, res folder, R.txt.
libs = []
for name in sorted(os.listdir(aar_res)):
    base = os.path.join(aar_res, name)
    package = re.search(r'package="([^"]+)"', open(os.path.join(base, "AndroidManifest.xml")).read()).group(1)
    libs.append((name, package, os.path.join(base, "res"), os.path.join(base, "R.txt")))

# Public android attrs of framework-res 29, and the <macro> values (material) to inline where they are used.
dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True, check=True).stdout
framework_attrs = set(re.findall(r"spec resource 0x\w+ android:attr/(\w+): flags=0x40000000", dump))
macros = {}
for _, _, res, _ in libs:
    for d, _, files in os.walk(res):
        for f in files:
            if os.path.basename(d).startswith("values"):
                for m in ET.parse(os.path.join(d, f)).getroot().iter("macro"):
                    macros[m.get("name")] = m.text or ""


def inline_macros(text):
    while text and "@macro/" in text:
        text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
    return text


def patch_values(src, dst):
    tree = ET.parse(src)
    top = tree.getroot()
    for el in list(top):
        if el.tag == "macro":
            top.remove(el)
        elif el.tag == "id":
            el.tag = "item"
            el.set("type", "id")
        elif el.tag == "dimen" and (el.text or "").strip().endswith("%"):
            el.tag = "item"
            el.set("type", "dimen")
            el.set("format", "fraction")
        elif el.tag == "declare-styleable":
            for attr in list(el):
                name = attr.get("name") or ""
                if name.startswith("android:"):
                    attr.attrib.pop("format", None)
                    if name[8:] not in framework_attrs:  # android:lStar (API 31)
                        el.remove(attr)
    for node in top.iter():
        node.text = inline_macros(node.text)
    tree.write(dst, encoding="utf-8", xml_declaration=True)


def patch_xml(src, dst):
    text = inline_macros(open(src, encoding="utf-8").read()).replace('"@id/', '"@+id/')
    open(dst, "w", encoding="utf-8").write(text)


ET.register_namespace("android", "http://schemas.android.com/apk/res/android")
ET.register_namespace("app", "http://schemas.android.com/apk/res-auto")
ET.register_namespace("tools", "http://schemas.android.com/tools")
ET.register_namespace("xliff", "urn:oasis:names:tc:xliff:document:1.2")
shutil.rmtree(patched, ignore_errors=True)
lib_res = []
for name, _, res, _ in libs:
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    out = os.path.join(patched, name)
    for folder in sorted(os.listdir(res)):
        version = re.search(r"-v(\d+)$", folder)
        if version and int(version.group(1)) >= 30:  # they name resources that framework-res 29 lacks
            continue
        os.makedirs(os.path.join(out, folder))
        for f in os.listdir(os.path.join(res, folder)):
            src, dst = os.path.join(res, folder, f), os.path.join(out, folder, f)
            if not f.endswith(".xml"):
                shutil.copyfile(src, dst)
            elif folder.startswith("values"):
                patch_values(src, dst)
            else:
                patch_xml(src, dst)
    lib_res.append(out)

# This aapt insists that attr is type 1, where R.java has anim (and attr 3). So it compiles a copy of the app's res
# whose public.xml has types 1 and 3 trade places, and every id in the package is traded back afterwards.
SWAP = {1: 3, 3: 1}


def swap_id(v):
    t = v >> 16 & 0xFF
    return v & 0xFF00FFFF | SWAP[t] << 16 if v >> 24 == 0x7F and t in SWAP else v


def swap_at(buf, pos):
    struct.pack_into("<I", buf, pos, swap_id(struct.unpack_from("<I", buf, pos)[0]))


def swap_value(buf, pos):
    """A Res_value: only (attribute) references hold ids."""
    if buf[pos + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_at(buf, pos + 4)


def swap_chunks(buf, pos, end):
    """Walks resources.arsc or binary XML chunks (androidfw ResourceTypes.h) and trades the ids."""
    while pos < end:
        kind, header, size = struct.unpack_from("<HHI", buf, pos)
        body = pos + header
        if kind == 0x0200:  # package: trade the names of types 1 and 3 in its type string pool
            pool = pos + struct.unpack_from("<I", buf, pos + 268)[0]
            offsets = pool + struct.unpack_from("<H", buf, pool + 2)[0]
            a, b, c = struct.unpack_from("<3I", buf, offsets)
            struct.pack_into("<3I", buf, offsets, c, b, a)
        if kind in (0x0002, 0x0003, 0x0200):  # table, xml, package: chunks inside
            swap_chunks(buf, body, pos + size)
        elif kind == 0x0180:  # xml resource map
            for p in range(body, pos + size, 4):
                swap_at(buf, p)
        elif kind == 0x0102:  # xml start element: the attributes' typed values
            start, step, count = struct.unpack_from("<HHH", buf, body + 8)
            for i in range(count):
                swap_value(buf, body + start + i * step + 12)
        elif kind == 0x0104:  # xml cdata
            swap_value(buf, body + 4)
        elif kind == 0x0202:  # type spec
            buf[pos + 8] = SWAP.get(buf[pos + 8], buf[pos + 8])
        elif kind == 0x0201:  # type: its id, then every entry's value, or a bag's parent, keys and values
            buf[pos + 8] = SWAP.get(buf[pos + 8], buf[pos + 8])
            count, entries = struct.unpack_from("<II", buf, pos + 12)
            for i in range(count):
                offset = struct.unpack_from("<I", buf, body + 4 * i)[0]
                if offset == 0xFFFFFFFF:
                    continue
                e = pos + entries + offset
                esize, flags = struct.unpack_from("<HH", buf, e)
                if flags & 1:
                    swap_at(buf, e + 8)
                    for m in range(struct.unpack_from("<I", buf, e + 12)[0]):
                        swap_at(buf, e + esize + 12 * m)
                        swap_value(buf, e + esize + 12 * m + 4)
                else:
                    swap_value(buf, e + esize)
        pos += size


shutil.rmtree(app_copy, ignore_errors=True)
shutil.copytree(app_res, app_copy)
public = os.path.join(app_copy, "values/public.xml")
if os.path.exists(public):
    text = open(public).read()
    text = re.sub(r'id="(0x7f\w+)"', lambda m: f'id="0x{swap_id(int(m.group(1), 16)):08x}"', text)
    open(public, "w").write(text)

# One package for the app and every library; the app's res first (it wins).
tmp = tempfile.mkdtemp()
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", app_copy]
for res in lib_res:
    cmd += ["-S", res]
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-I", framework, "-F", apk + ".tmp", "-J", tmp, "--output-text-symbols", tmp]
run = subprocess.run(cmd, capture_output=True, text=True)
sys.stderr.write(run.stderr.replace(app_copy, app_res))
if run.returncode != 0:
    sys.exit(f"aapt failed ({run.returncode})")
with zipfile.ZipFile(apk + ".tmp") as zin, zipfile.ZipFile(apk, "w") as zout:
    for info in zin.infolist():
        data = zin.read(info)
        if data[:4] in (b"\x02\x00\x0c\x00", b"\x03\x00\x08\x00"):  # resources.arsc, a compiled xml
            data = bytearray(data)
            swap_chunks(data, 0, len(data))
        zout.writestr(info, bytes(data))
os.remove(apk + ".tmp")

# The compiled symbols, (type, name) -> value, with the ids traded back too.
symbols = {}
for line in open(os.path.join(tmp, "R.txt")):
    jtype, rtype, name, value = line.rstrip("\n").split(" ", 3)
    symbols[rtype, name] = re.sub(r"0x7f\w+", lambda m: f"0x{swap_id(int(m.group(0), 16)):08x}", value)
shutil.rmtree(tmp)

# Each library's R: every field its R.txt names, with the compiled value; 0 for a resource aapt left out. A
# styleable entry aapt left out (android:lStar) gets an index past the compiled attrs: its attr id is appended to
# the array, last, so the other attrs resolve as before and it reads as unset.
shutil.rmtree(gen, ignore_errors=True)
for name, package, _, rtxt in libs:
    entries = [line.rstrip("\n").split(" ", 3) for line in open(rtxt)] if os.path.exists(rtxt) else []
    if not entries:
        continue
    ids = lambda text: text.strip("{} ").replace(",", " ").split()
    shipped = {field: ids(value) for jtype, _, field, value in entries if jtype == "int[]"}
    arrays = {field: ids(symbols.get(("styleable", field), "")) for field in shipped}
    values = {}
    for jtype, rtype, field, value in entries:
        if jtype == "int[]":
            continue
        if (rtype, field) in symbols:
            values[field] = symbols[rtype, field]
        elif rtype == "styleable":
            styleable = max((s for s in arrays if field.startswith(s + "_")), key=len)
            values[field] = str(len(arrays[styleable]))
            arrays[styleable].append(shipped[styleable][int(value)])
        else:
            values[field] = "0"
    classes = {}
    for jtype, rtype, field, _ in entries:
        value = "{ " + ", ".join(arrays[field]) + " }" if jtype == "int[]" else values[field]
        classes.setdefault(rtype, []).append(f"        public static final {jtype} {field} = {value};\n")
    out = os.path.join(gen, *package.split("."))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "R.java"), "w") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for rtype, fields in classes.items():
            f.write(f"    public static final class {rtype} {{\n{''.join(fields)}    }}\n")
        f.write("}\n")

# Where Robolectric (binary resources) finds the manifest and the package.
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package={app_package}\n")
open(stamp, "w").write(state)
