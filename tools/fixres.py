"""Copies each AAR's res for Debian's aapt (v1) and mends what it can't read:
<id name=x/> becomes <item type="id">, a declare-styleable loses repeated attrs and the formats
of android: attrs, and every @id/x that is used gets declared.
Usage: fixres.py <target dir> <app res dir> <aar res dir>..."""
import os
import re
import shutil
import sys

target, app_res, aar_res = sys.argv[1], sys.argv[2], sys.argv[3:]
ID_TAG = re.compile(r'<id\b[^>]*?\bname="([^"]+)"[^>]*?(/>|>\s*</id>)')
STYLEABLE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)
ATTR = re.compile(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(/>|>.*?</attr>)', re.S)
ID_REF = re.compile(r'@id/([A-Za-z0-9_.]+)')


def fix_styleable(match):
    seen, body = set(), match.group(2)

    def attr(m):
        name = m.group(1)
        if name in seen:
            return ''
        seen.add(name)
        text = m.group(0)
        if name.startswith('android:'):
            text = re.sub(r'\s+format="[^"]*"', '', text)
        return text

    return match.group(1) + ATTR.sub(attr, body) + match.group(3)


used = set()
for res in [app_res] + aar_res:
    name = os.path.basename(os.path.dirname(res))
    lib = res != app_res
    if lib and (name.startswith('com.android.support.') or name.startswith('android.arch.')):
        continue
    out = os.path.join(target, 'aar-res', name)
    if lib:
        shutil.rmtree(out, ignore_errors=True)
    for folder, _, files in os.walk(res):
        for f in files:
            path = os.path.join(folder, f)
            dest = os.path.join(out, os.path.relpath(path, res))
            if not f.endswith('.xml'):
                if lib:
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    shutil.copyfile(path, dest)
                continue
            with open(path, encoding='utf-8') as fh:
                text = fh.read()
            used.update(ID_REF.findall(text))
            if not lib:
                continue
            if os.path.basename(folder).startswith('values'):
                text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
                text = STYLEABLE.sub(fix_styleable, text)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, 'w', encoding='utf-8') as fh:
                fh.write(text)

ids = os.path.join(target, 'aar-res', '_ids', 'values')
os.makedirs(ids, exist_ok=True)
with open(os.path.join(ids, 'fixres_ids.xml'), 'w', encoding='utf-8') as fh:
    fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(used):
        fh.write('    <item type="id" name="%s"/>\n' % name)
    fh.write('</resources>\n')
