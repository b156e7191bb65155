#!/usr/bin/env python3
"""Resource step of the Maven build (app/pom.xml runs it in generate-sources).

Runs Debian's aapt over src/main/res, the AARs' res folders (unpacked by android-libs) and
src/main/assets, and writes:
  app/target/resources.ap_                       the binary resources Robolectric loads
  app/target/generated-sources/r/**/R.java       one R per package: the app's own packages hold
                                                 the app's resources, each library's holds the
                                                 symbols of its R.txt
  app/target/test-config/com/android/tools/test_config.properties   where Robolectric finds them
Numeric ids that the first commit's R$*.java files give are kept: a public.xml made from them
(for every resource that res/ defines) goes to aapt with the app's resources.
"""
import glob
import os
import re
import subprocess
import sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
APP = os.path.join(ROOT, 'app', 'target')
AARS = os.path.join(ROOT, 'android-libs', 'target', 'aars')
MAIN = os.path.join(ROOT, 'src', 'main')
RES = os.path.join(MAIN, 'res')
ASSETS = os.path.join(MAIN, 'assets')
MANIFEST = os.path.join(MAIN, 'AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'
VALUE_TYPES = {'string', 'color', 'dimen', 'bool', 'integer', 'style', 'attr', 'array',
               'string-array', 'integer-array', 'plurals', 'drawable', 'fraction'}


def own_ids():
    """(type, name) -> id from the first commit's R$*.java files of the app's packages."""
    ids, packages = {}, set()
    for path in glob.glob(os.path.join(MAIN, 'java', 'com', 'cs', '**', 'R$*.java'), recursive=True):
        rtype = path.rsplit('R$', 1)[1][:-len('.java')]
        text = open(path, encoding='utf-8').read()
        packages.add(re.search(r'^package ([\w.]+);', text, re.M).group(1))
        if rtype == 'styleable':
            continue
        for name, value in re.findall(r'\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d{6,})\s*;', text):
            ids[(rtype, name)] = int(value, 0)
    return ids, packages


def imported_r_packages():
    """The app's packages whose R class the code imports or names."""
    found = set()
    for root in (os.path.join(MAIN, 'java'), os.path.join(ROOT, 'stubs')):
        for path in glob.glob(os.path.join(root, '**', '*.*'), recursive=True):
            if path.endswith(('.kt', '.java')):
                text = open(path, encoding='utf-8', errors='replace').read()
                found |= set(re.findall(r'\b(com\.cs\.[\w.]+?)\.R\b(?!\$)', text))
    return found


def defined_resources(res_dir):
    """(type, name) of every resource that res_dir defines."""
    found = set()
    for folder in sorted(os.listdir(res_dir)) if os.path.isdir(res_dir) else []:
        rtype = folder.split('-')[0]
        for path in glob.glob(os.path.join(res_dir, folder, '*')):
            base = os.path.basename(path)
            if rtype != 'values':
                found.add((rtype, base.split('.')[0]))
            if not base.endswith('.xml'):
                continue
            root = ET.parse(path).getroot()
            if rtype == 'values':
                for item in root:
                    tag = item.get('type') if item.tag == 'item' else item.tag
                    tag = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                    if tag in VALUE_TYPES | {'id'} and item.get('name'):
                        found.add((tag, item.get('name')))
                    if item.tag == 'declare-styleable':
                        found.add(('styleable', item.get('name')))
                        for attr in item.findall('attr'):
                            if ':' not in attr.get('name'):
                                found.add(('attr', attr.get('name')))
            for elem in root.iter():
                for value in elem.attrib.values():
                    if value.startswith('@+id/'):
                        found.add(('id', value[5:]))
    return found


def write_public_xml(ids, out_dir):
    defined = defined_resources(RES)
    by_field = {(t, n.replace('.', '_')): (t, n) for t, n in defined}
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for (rtype, field), value in sorted(ids.items(), key=lambda kv: kv[1]):
        # Debian's aapt wants attr as the first type (type 1): the ids the first commit gives attr
        # and the types before it (anim, animator) can't be kept, and the code reads those through
        # R alone (the R$styleable files that list attr ids stay out)
        if value >> 16 & 0xff < 3 or rtype == 'attr':
            continue
        if (rtype, field) in by_field:
            name = by_field[(rtype, field)][1]
            if rtype == 'id':
                # ids that only layouts make (@+id) must be values too for aapt to pin them
                lines.append(f'    <item type="id" name="{name}"/>')
            lines.append(f'    <public type="{rtype}" name="{name}" id="0x{value:08x}"/>')
    lines.append('</resources>')
    os.makedirs(os.path.join(out_dir, 'values'), exist_ok=True)
    with open(os.path.join(out_dir, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')
    return defined


def framework_attrs():
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', dump))


def aapt1_res(res, out, known_attrs):
    """A copy of an AAR's res/ that Android 10's aapt reads: <id> and <macro> tags of newer
    aapt2 rewritten, each @macro/ reference replaced by its value, an attr named twice in one
    styleable kept once, the framework's attrs newer than API 29 dropped, no format given again to the framework's attrs, a dimen in percent made a fraction, ids referenced before
    their layout defines them made with @+id, and folders for API levels above the framework's
    (29) left out."""
    macros = {}
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
            macros[name] = value
    for folder in os.listdir(res):
        level = re.search(r'-v(\d+)$', folder)
        if level and int(level.group(1)) > 29:
            continue
        os.makedirs(os.path.join(out, folder))
        for base in os.listdir(os.path.join(res, folder)):
            src, dst = os.path.join(res, folder, base), os.path.join(out, folder, base)
            if not base.endswith('.xml'):
                os.link(src, dst)
                continue
            text = open(src, encoding='utf-8').read()
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            if folder.startswith('values'):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>|\s*<item name="android:(\w+)">[^<]*</item>',
                              lambda m: m.group(0) if (m.group(1) or m.group(2)) in known_attrs else '', text)
                text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                text = re.sub(r'<declare-styleable name="[^"]+">.*?</declare-styleable>', dedupe_attrs,
                              text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
            with open(dst, 'w', encoding='utf-8') as f:
                f.write(text)


def dedupe_attrs(match):
    seen, out = set(), []
    for line in match.group(0).split('\n'):
        name = re.search(r'<attr name="([^"]+)"\s*/>', line)
        if name and name.group(1) in seen:
            continue
        if name:
            seen.add(name.group(1))
        out.append(line)
    return '\n'.join(out)


def aar_libraries():
    """(res dir or None, package, R.txt path or None) of every unpacked AAR."""
    libs, known_attrs = [], None
    for aar in sorted(glob.glob(os.path.join(AARS, '*'))):
        manifest = os.path.join(aar, 'AndroidManifest.xml')
        if not os.path.exists(manifest):
            continue
        package = ET.parse(manifest).getroot().get('package')
        res = os.path.join(aar, 'res')
        rtxt = os.path.join(aar, 'R.txt')
        if os.path.isdir(res) and os.listdir(res):
            out = os.path.join(APP, 'aar-res', os.path.basename(aar))
            if not os.path.isdir(out):
                known_attrs = known_attrs or framework_attrs()
                aapt1_res(res, out, known_attrs)
            res = out
        else:
            res = None
        libs.append((res, package,
                     rtxt if os.path.exists(rtxt) and os.path.getsize(rtxt) else None))
    return libs


def read_symbols(rtxt):
    """R.txt rows: (java type, rtype, name, value text)."""
    rows = []
    for line in open(rtxt, encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            rows.append(tuple(parts))
    return rows


def write_r(package, rows, out_root, final):
    by_type = {}
    for jtype, rtype, name, value in rows:
        by_type.setdefault(rtype, {})[name] = (jtype, value)
    modifier = 'public static final' if final else 'public static'
    out = [f'package {package};', '', '/** Generated by tools/aapt.py from the aapt resource table. */',
           'public final class R {', '    private R() {}']
    for rtype in sorted(by_type):
        out.append(f'    public static final class {rtype} {{')
        out.append(f'        private {rtype}() {{}}')
        for name, (jtype, value) in sorted(by_type[rtype].items()):
            if jtype == 'int[]':
                out.append(f'        {modifier} int[] {name} = {value.strip()};')
            else:
                out.append(f'        {modifier} int {name} = {value};')
        out.append('    }')
    out.append('}')
    folder = os.path.join(out_root, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(out) + '\n')


def main():
    ids, own_packages = own_ids()
    app_package = ET.parse(MANIFEST).getroot().get('package')
    own_packages.add(app_package)
    own_packages |= imported_r_packages()
    public_dir = os.path.join(APP, 'generated-res', 'public')
    defined = write_public_xml(ids, public_dir)
    libs = aar_libraries()

    rtxt_dir = os.path.join(APP, 'aapt')
    os.makedirs(rtxt_dir, exist_ok=True)
    apk = os.path.join(APP, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK, '-F', apk, '-m', '-J', rtxt_dir, '--output-text-symbols', rtxt_dir]
    if os.path.isdir(RES):
        cmd += ['-S', RES]
    cmd += ['-S', public_dir]
    for res, _, _ in libs:
        if res:
            cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)

    table = read_symbols(os.path.join(rtxt_dir, 'R.txt'))
    values = {(rtype, name): (jtype, value) for jtype, rtype, name, value in table}
    r_root = os.path.join(APP, 'generated-sources', 'r')
    styleables = {n for t, n in defined if t == 'styleable'}
    own_rows = [row for row in table if (row[1], row[2]) in defined or row[1] == 'styleable'
                and any(row[2] == s or row[2].startswith(s + '_') for s in styleables)]
    for package in sorted(own_packages):
        write_r(package, own_rows, r_root, final=True)
    seen = set(own_packages)
    for _, package, rtxt in libs:
        if not rtxt or package in seen:
            continue
        seen.add(package)
        rows = []
        for jtype, rtype, name, _ in read_symbols(rtxt):
            if (rtype, name) in values:
                rows.append((jtype, rtype, name, values[(rtype, name)][1]))
        write_r(package, rows, r_root, final=False)

    config_dir = os.path.join(APP, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n')
        f.write(f'android_merged_assets={ASSETS}\n')
        f.write(f'android_resource_apk={apk}\n')
        f.write(f'android_custom_package={app_package}\n')


if __name__ == '__main__':
    main()
