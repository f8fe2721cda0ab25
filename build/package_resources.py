#!/usr/bin/env python3
"""Build step: packages src/main/AndroidManifest.xml, src/main/res and src/main/assets with Debian's aapt into
<build>/resources.ap_, keeping every resource id that the committed R.java names (a generated values/public.xml),
and writes the test_config.properties through which Robolectric finds the apk and the manifest.
Usage: package_resources.py <build dir> <framework-res.apk>"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
build = os.path.abspath(sys.argv[1])
framework = sys.argv[2]
main = os.path.join(root, 'src', 'main')
r_java = os.path.join(main, 'java', 'com', 'weltemex', 'citizencard', 'R.java')

ids = {}
kind = None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-f]+);', line)
    if m and kind != 'styleable':
        ids.setdefault(kind, {})[m.group(1)] = m.group(2)

res = os.path.join(build, 'res')
shutil.rmtree(res, ignore_errors=True)
shutil.copytree(os.path.join(main, 'res'), res)

present = {}   # kind -> {R name: name in res}
def add(k, name):
    present.setdefault(k, {})[name.replace('.', '_')] = name
tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'string-array': 'array',
        'integer-array': 'array', 'array': 'array', 'attr': 'attr', 'bool': 'bool', 'integer': 'integer'}
for d in os.listdir(res):
    base = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        path = os.path.join(res, d, f)
        if base != 'values':
            add(base, f.split('.')[0])
            continue
        for el in ET.parse(path).getroot().iter():
            k = el.get('type') if el.tag == 'item' else tags.get(el.tag)
            if k and el.get('name') and not el.get('name').startswith('android:'):
                add(k, el.get('name'))

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for name in sorted(ids.get('id', {})):
    lines.append('  <item type="id" name="%s"/>' % name)
for k, names in sorted(ids.items()):
    for name, value in sorted(names.items()):
        real = name if k == 'id' else present.get(k, {}).get(name)
        if real:
            lines.append('  <public type="%s" name="%s" id="%s"/>' % (k, real, value))
lines.append('</resources>')
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as h:
    h.write('\n'.join(lines) + '\n')

apk = os.path.join(build, 'resources.ap_')
manifest = os.path.join(main, 'AndroidManifest.xml')
assets = os.path.join(main, 'assets')
cmd = ['aapt', 'package', '-f', '-M', manifest, '-S', res, '-I', framework, '-F', apk]
if os.path.isdir(assets):
    cmd += ['-A', assets]
subprocess.run(cmd, check=True)

conf = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
os.makedirs(conf, exist_ok=True)
with open(os.path.join(conf, 'test_config.properties'), 'w') as h:
    h.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
            'android_custom_package=com.weltemex.citizencard\n' % (apk, manifest, assets))
