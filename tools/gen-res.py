#!/usr/bin/env python3
"""Writes the resources that the sources name and that src/main/res doesn't hold yet, and the typealiases that
join the resource-holder classes (unnamed.StringRes, unnamed.IdRes5, ...) to R's nested classes.

  tools/gen-res.py            (from the project's root)

Values go to src/main/res/values/gen_*.xml, placeholder art to src/main/res/drawable (a solid PNG a name; a
*_selector gets one colour a state), animations to res/anim. Layouts are written by hand: they need the views
that their screens look up. Text is made from the name. Run again after code that names new resources lands (after a build, so that the libraries' attrs are known)."""
import os, re, struct, zlib, hashlib, glob

ROOT = os.getcwd()
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
HOLDERS = os.path.join(ROOT, 'tools/resource-holders.tsv')  # holder <tab> kind
KINDS = 'id string drawable layout color anim style styleable dimen raw mipmap array attr integer bool xml menu font plurals'.split()

holders = dict(l.rstrip('\n').split('\t') for l in open(HOLDERS) if l.strip() and not l.startswith('#'))
own_r = {'com.hikvision.hikconnect'} | {l.strip() for l in open(os.path.join(ROOT, 'src/main/r-packages.txt')) if l.strip()}

want = {k: set() for k in KINDS}
for path in glob.glob(SRC + '/**/*.kt', recursive=True) + glob.glob(SRC + '/**/*.java', recursive=True):
    text = open(path, encoding='utf-8', errors='replace').read()
    pkg = (re.search(r'^\s*package\s+([\w.]+)', text, re.M) or [None, ''])[1]
    imports = set(re.findall(r'^\s*import\s+([\w.]+)', text, re.M))
    for h, kind in holders.items():
        if pkg == 'unnamed' or 'unnamed.' + h in imports:
            if kind == 'R':
                for k, name in re.findall(r'(?<![\w.])' + h + r'\.(' + '|'.join(KINDS) + r')\.([A-Za-z_]\w*)', text):
                    want[k].add(name)
            else:
                for name in re.findall(r'(?<![\w.])' + h + r'\.([A-Za-z_]\w*)', text):
                    want[kind].add(name)
    if pkg == 'unnamed' or 'unnamed.DrawableIds2' in imports:  # numbered drawables (their ids: values/public.xml)
        want['drawable'] |= set(re.findall(r'(?<![\w.])DrawableIds2\.([A-Za-z_]\w*)', text))
    r_imports = {i[:-2] for i in imports if i.endswith('.R')}
    if (r_imports and r_imports <= own_r) or (not r_imports and pkg in own_r):
        for kind, name in re.findall(r'(?<![\w.])R\.(' + '|'.join(KINDS) + r')\.([A-Za-z_]\w*)', text):
            want[kind].add(name)

# what src/main/res holds already (hand-written files win)
have = {k: set() for k in KINDS}
for f in glob.glob(RES + '/*/*'):
    folder = os.path.basename(os.path.dirname(f)).split('-')[0]
    base = os.path.basename(f)
    if folder == 'values':
        if base.startswith('gen_'):
            continue
        t = open(f, encoding='utf-8').read()
        for tag, name in re.findall(r'<(string|color|dimen|style|declare-styleable|item type="id"|item|attr|integer|bool|array|string-array)\s[^>]*?name="([\w.]+)"', t):
            k = {'declare-styleable': 'styleable', 'item type="id"': 'id', 'string-array': 'array'}.get(tag, tag)
            have.setdefault(k, set()).add(name.replace('.', '_'))
        for name in re.findall(r'@\+id/(\w+)', t):
            have['id'].add(name)
    else:
        if not base.startswith('gen_'):
            have.setdefault(folder, set()).add(base.split('.')[0])
        if folder == 'layout':
            for name in re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()):
                have['id'].add(name)

def words(name):
    n = re.sub(r'^(hc_public_|hc_|ax2_|axiom2_|axiom_|os_cw_|kOSCVG|k(?=[A-Z]))', '', name)
    n = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', n).replace('_', ' ').strip()
    return (n[:1].upper() + n[1:].lower()) if n else name

def colour(name, salt=''):
    h = hashlib.md5((name + salt).encode()).digest()
    return h[0] % 160 + 40, h[1] % 160 + 40, h[2] % 160 + 40

def png(path, rgb, size=24):
    raw = b''.join(b'\0' + bytes(rgb + (255,)) * size for _ in range(size))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))

def xml_escape(s):
    return s.replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'")

os.makedirs(RES + '/values', exist_ok=True)
def values(fname, lines):
    p = RES + '/values/' + fname
    if lines:
        open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- made by tools/gen-res.py from the names that the sources use -->\n<resources>\n' + ''.join('    ' + l + '\n' for l in lines) + '</resources>\n')
    elif os.path.exists(p):
        os.remove(p)

need = lambda k: sorted(want[k] - have.get(k, set()))
values('gen_ids.xml', ['<item type="id" name="%s" />' % n for n in need('id')])
# a text already written in gen_strings.xml (a placeholder sentence) is kept
kept = dict(re.findall(r'<string name="(\w+)">(.*?)</string>', open(RES + '/values/gen_strings.xml', encoding='utf-8').read())) \
    if os.path.exists(RES + '/values/gen_strings.xml') else {}
values('gen_strings.xml', ['<string name="%s">%s</string>' % (n, kept.get(n) or xml_escape(words(n))) for n in need('string')])
values('gen_colors.xml', ['<color name="%s">#FF%02X%02X%02X</color>' % ((n,) + colour(n)) for n in need('color')])
values('gen_dimens.xml', ['<dimen name="%s">%s</dimen>' % (n, '40dp' if 'height' in n else '16dp') for n in need('dimen')])
styles = []
for n in need('style'):
    low = n.lower()
    if 'anim' in low:
        styles.append('<style name="%s"><item name="android:windowEnterAnimation">@android:anim/fade_in</item><item name="android:windowExitAnimation">@android:anim/fade_out</item></style>' % n)
    elif 'dialog' in low:
        styles.append('<style name="%s" parent="Theme.AppCompat.Light.Dialog"><item name="android:windowNoTitle">true</item></style>' % n)
    else:
        styles.append('<style name="%s" parent="TextAppearance.AppCompat.Small" />' % n)
values('gen_styles.xml', styles)
# styleables: X and X_attr names; the attrs take any value that a layout gives
groups = {}
names = sorted(need('styleable'), key=len)
for n in names:
    parent = next((g for g in groups if n.startswith(g + '_')), None)
    if parent:
        groups[parent].append(n[len(parent) + 1:])
    else:
        groups[n] = []
# attrs that the libraries define already keep the libraries' format
lib_attrs = set()
for f in glob.glob(ROOT + '/target/aar-exploded/main/*/res/values/*.xml'):
    lib_attrs |= set(re.findall(r'<attr [^>]*?name="(\w+)"', open(f, encoding='utf-8').read()))
attr_lines = []
for g, attrs in groups.items():
    attr_lines.append('<declare-styleable name="%s">' % g)
    attr_lines += ['    <attr name="android:%s" />' % a[8:] if a.startswith('android_') else
                   '    <attr name="%s" />' % a if a in lib_attrs else
                   '    <attr name="%s" format="reference|string|color|dimension|boolean|integer|float" />' % a for a in attrs]
    attr_lines.append('</declare-styleable>')
values('gen_attrs.xml', attr_lines)

for kind, folder in (('drawable', 'drawable'), ('mipmap', 'drawable')):
    os.makedirs(RES + '/' + folder, exist_ok=True)
    for n in need(kind):
        if n.endswith('_selector'):
            on, off = 'gen_%s_on' % n, 'gen_%s_off' % n
            png(RES + '/drawable/%s.png' % on, colour(n, 'on'))
            png(RES + '/drawable/%s.png' % off, colour(n, 'off'))
            open(RES + '/drawable/%s.xml' % n, 'w').write(
                '<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
                '    <item android:drawable="@drawable/%s" android:state_selected="true" />\n'
                '    <item android:drawable="@drawable/%s" android:state_checked="true" />\n'
                '    <item android:drawable="@drawable/%s" android:state_pressed="true" />\n'
                '    <item android:drawable="@drawable/%s" />\n</selector>\n' % (on, on, on, off))
        else:
            png(RES + '/drawable/%s.png' % n, colour(n))
os.makedirs(RES + '/anim', exist_ok=True)
for n in need('anim'):
    body = ('<rotate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="1000" android:fromDegrees="0" '
            'android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" android:repeatCount="-1" />') if 'rotate' in n else \
           ('<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="250" android:fromAlpha="%s" android:toAlpha="%s" />'
            % (('1.0', '0.0') if ('gone' in n or 'out' in n or 'fade' == n[:4]) else ('0.0', '1.0')))
    open(RES + '/anim/%s.xml' % n, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n' + body + '\n')

alias = os.path.join(SRC, 'unnamed/ResourceHolders.kt')
r_of = {'mipmap': 'drawable'}
with open(alias, 'w') as f:
    f.write('package unnamed\n\n// The resource-holder names that the sources use, joined to R\'s nested classes.\n')
    for h, kind in sorted(holders.items()):
        f.write('typealias %s = %s\n' % (h, 'R' if kind == 'R' else 'R.' + r_of.get(kind, kind)))
for k in KINDS:
    if need(k):
        print(k, len(need(k)), 'made' if k not in ('layout', 'raw', 'xml', 'menu', 'font', 'array', 'attr', 'integer', 'bool', 'plurals') else 'NOT made: write by hand')
