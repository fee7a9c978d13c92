#!/usr/bin/env python3
"""Writes R.java for each AAR: the symbols of the AAR's own R.txt, with the app's values (app R.txt).
Usage: library_r.py <app R.txt> <source dir> <aar unpack dir> <aar>..."""
import os, re, sys

app_txt, out_dir, unpack_dir, aars = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
values = {}
for line in open(app_txt):
    kind, typ, name, val = line.rstrip("\n").split(" ", 3)
    values[(typ, name)] = (kind, val)

for aar in aars:
    d = os.path.join(unpack_dir, os.path.basename(aar)[:-4])
    manifest, rtxt = os.path.join(d, "AndroidManifest.xml"), os.path.join(d, "R.txt")
    if not os.path.exists(manifest) or not os.path.exists(rtxt):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    types = {}
    for line in open(rtxt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            types.setdefault(parts[1], []).append(parts[2])
    if not types or pkg == "com.renvofen.mmtv":
        continue
    out = [f"package {pkg};", "", "public final class R {"]
    for typ in sorted(types):
        out.append(f"  public static final class {typ} {{")
        for name in types[typ]:
            kind, val = values[(typ, name)]
            if kind == "int[]":
                out.append(f"    public static final int[] {name} = {val};")
            else:
                out.append(f"    public static final int {name} = {val};")
        out.append("  }")
    out.append("}")
    path = os.path.join(out_dir, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(out) + "\n")
