#!/usr/bin/env python3
"""Writes the resources that the sources name and that src/main/res doesn't hold yet, and the typealiases that
join the resource-holder classes (unnamed.StringRes, unnamed.IdRes5, ...) to R's nested classes.

  tools/gen-res.py            (from the project's root)

Values go to src/main/res/values/gen_*.xml, placeholder art to src/main/res/drawable (a solid PNG a name; a
*_selector gets one colour a state), animations to res/anim. A placeholder that a control shows as its only content
carries a word that says what the control does (written again on each run). Layouts are written by hand: they need
the views that their screens look up. Text is made from the name. Run again after code that names new resources lands (after a build, so that the libraries' attrs are known)."""
import os, re, struct, zlib, hashlib, glob
import xml.etree.ElementTree as ET

ROOT = os.getcwd()
SRC = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
HOLDERS = os.path.join(ROOT, 'tools/resource-holders.tsv')  # holder <tab> kind
KINDS = 'id string drawable layout color anim style styleable dimen raw mipmap array attr integer bool xml menu font plurals'.split()

holders = dict(l.rstrip('\n').split('\t') for l in open(HOLDERS) if l.strip() and not l.startswith('#'))
own_r = {'com.hikvision.hikconnect'} | {l.strip() for l in open(os.path.join(ROOT, 'src/main/r-packages.txt')) if l.strip()}

want = {k: set() for k in KINDS}
srcs = {}
for path in glob.glob(SRC + '/**/*.kt', recursive=True) + glob.glob(SRC + '/**/*.java', recursive=True):
    text = srcs[path] = open(path, encoding='utf-8', errors='replace').read()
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

# a 5x7 pixel font for the words: 7 rows of 5 bits a letter, one base-32 digit a row
FONT = dict(zip('ABCDEFGHIJKLMNOPQRSTUVWXYZ', re.findall('.' * 7,
    'EHHVHHHUHHUHHUEHGGGHESIHHHISVGGUGGVVGGUGGGEHGNHHFHHHVHHHE44444E72222ICHIKOKIHGGGGGGVHRLLHHHHHPLJHHEHHHHHEUHHUGGGEHHHLID'
    'UHHUKIHFGGE11UV444444HHHHHHEHHHHHA4HHHLLLAHHA4AHHHHHA444V1248GV')))

def png(path, rgb, size=24, word='', height=24):
    ink = (0, 0, 0) if 299 * rgb[0] + 587 * rgb[1] + 114 * rgb[2] > 118000 else (255, 255, 255)
    x0, y0 = (size - 6 * len(word) + 1) // 2, (height - 7) // 2
    dots = {(x0 + 6 * i + c, y0 + r) for i, ch in enumerate(word) for r in range(7) for c in range(5) if int(FONT[ch][r], 32) >> 4 - c & 1}
    raw = b''.join(b'\0' + b''.join(bytes((ink if (x, y) in dots else rgb) + (255,)) for x in range(size)) for y in range(height))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, height, 8, 6, 0, 0, 0))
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
# a colour whose name says its colour (white, black_a30, transparent, ..._red) gets that colour; others one from the name
said_rgb = {'white': 'FFFFFF', 'black': '000000', 'red': 'E53935'}
def colour_value(n):
    said = next((w for w in n.split('_') if w in said_rgb), None)
    alpha = '00' if 'transparent' in n else '%02X' % (int(re.search(r'_a(\d+)$', n)[1]) * 255 // 100) if re.search(r'_a(\d+)$', n) else 'FF'
    return '#' + alpha + (said_rgb[said] if said else '%02X%02X%02X' % colour(n))
values('gen_colors.xml', ['<color name="%s">%s</color>' % (n, colour_value(n)) for n in need('color')])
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

# Controls whose only content is a placeholder: an ImageButton or Button, a view that is clickable or that the code gives
# a click listener, a title-bar button. Their image (a layout's src, or a background where the view holds no src, text
# or children; what the code sets on them) gets one word: the first word of the view's contentDescription that its
# name shares (else the first), else the name's last word (a short one) that is not a kind of image. Art that is missing,
# a PNG or this script's selector counts as a placeholder; one that is no longer a control keeps its word until removed.
def res_ref(kinds, extra=()):
    return r'(?<![\w.])(?:unnamed\.)?(?:%s)\.(\w+)' % '|'.join([r'R\.(?:%s)' % '|'.join(kinds)] + list(extra)
        + [h for h, k in holders.items() if k in kinds] + [h + r'\.(?:%s)' % '|'.join(kinds) for h, k in holders.items() if k == 'R'])
ID, DR = res_ref(['id']), res_ref(['drawable', 'mipmap'], ['DrawableIds2'])
CLICK = r'[?!)]*\.setOn(?:Long)?ClickListener\b'
clicked, recvs, binds = set(), {}, {}  # clicked: ids, and (layout, id) of the views a file reaches by their synthetic names
for path, t in srcs.items():
    recvs[path] = set(re.findall(r'(\w+)' + CLICK, t))
    binds[path] = dict(re.findall(r'(\w+)\s*(?::\s*[\w<>?.]+)?\s*=[^\n;]*?findViewById\w*(?:<[\w.]+>)?\(\s*' + ID, t)
                       + [(v, i) for i, v in re.findall(r'@BindView\(' + ID + r'\)\s*(?:@JvmField\s+)?(?:lateinit\s+)?(?:va[lr]\s+|[\w.<>]+\s+)(\w+)', t)])
    clicked |= set(re.findall(ID + CLICK, t)) | {i for v, i in binds[path].items() if v in recvs[path]}
    clicked |= {(l, v) for l in re.findall(r'^import kotlinx\.android\.synthetic\.main\.(\w+)', t, re.M) for v in recvs[path]}
    clicked |= set(re.findall(ID, ' '.join(re.findall(r'(?:@OnClick|add(?:OnClickListener|ChildClickViewIds))\(([^)]*)\)', t))))
    if 'onClick' in t:  # the ids of a click handler's switch or when branches
        clicked |= set(re.findall(ID, ' '.join(re.findall(r'^[ \t]*(?:case\s+)?((?:[\w.]+\s*,\s*)*[\w.]+)\s*(?::|->)', t, re.M))))
strings = {}
for f in glob.glob(RES + '/values/*.xml'):
    strings.update(re.findall(r'<string name="(\w+)"[^>]*>(.*?)</string>', open(f, encoding='utf-8').read()))
lib_drawables = {os.path.basename(f).split('.')[0] for f in glob.glob(ROOT + '/target/aar-exploded/main/*/res/drawable*/*')}
def placeholder(n):  # missing art, or art that this script writes
    f = (glob.glob(RES + '/drawable/%s.*' % n) or [''])[0]
    return f.endswith('.png') or (f and '@drawable/gen_' in open(f).read()) or (not f and n not in lib_drawables)
KIND_WORDS = set('ic icon icons common btn button selector placeholder bg img image im sel nor normal dis disable top title live ing box arrow mode arm card item to round'.split())
def word(name, said=''):
    toks = [t for t in re.findall(r'[a-z]{2,}', name.lower()) if t not in KIND_WORDS] or re.findall(r'[a-z]{2,}', name.lower())
    said = re.findall(r'[A-Za-z]{2,}', said)
    return next((w for w in said if any(w.lower().startswith(t) or t.startswith(w.lower()) for t in toks)),
                said[0] if said else next((t for t in reversed(toks) if len(t) <= 8), toks[-1])).upper()
ctrl = {}  # name -> [word, width, height] (the smallest fixed size a control shows it at)
def control(n, said=None, w=None, h=None, pad=None):
    c = ctrl.setdefault(n, [word(n), 99, 99])
    said = strings.get(said[8:], '') if said and said.startswith('@string/') else said if said != '@null' else None
    c[0] = word(n, said) if said else c[0]
    c[1], c[2] = min(c[1], (w or 99) - 2 * (pad or 0)), min(c[2], (h or 99) - 2 * (pad or 0))
A = '{http://schemas.android.com/apk/res/android}'
dp = lambda v: int(v[:-2]) if v and re.fullmatch(r'\d+dp', v) else None
lay_click, lay_full, views = set(), set(), {}
for f in sorted(glob.glob(RES + '/layout/*.xml')):
    for e in ET.parse(f).iter():
        a = lambda k: e.get(A + k)
        vid, full = (a('id') or '/').split('/')[-1], bool(a('text') or len(e))
        click = e.tag.endswith('Button') or a('clickable') == 'true' or a('onClick')
        if click:
            lay_click.add(vid)
        if full:
            lay_full.add(vid)
        views[vid] = (a('contentDescription'), dp(a('layout_width')), dp(a('layout_height')), dp(a('padding')))
        img = a('src') or e.get('{http://schemas.android.com/apk/res-auto}srcCompat') or (None if full else a('background'))
        if img and img.startswith('@drawable/') and placeholder(img[10:]) and (click or vid in clicked or (f[len(RES) + 8:-4], vid) in clicked):
            control(img[10:], *views[vid])
for path, t in srcs.items():
    for m in re.finditer(r'\b(set(?:ImageResource|ImageDrawable|BackgroundResource|BackgroundRes)|add\w*Button|set\w*Button)\s*\(', t):
        d, j = 1, m.end()
        while d and j < len(t):
            d, j = d + {'(': 1, ')': -1}.get(t[j], 0), j + 1
        args = t[m.end():j]
        recv = re.search(r'([\w.?!<>()]*(?:\s*\n\s*\.[\w.?!<>()]*)*)$', t[max(0, m.start() - 300):m.start()]).group(1).rstrip('.?!')
        name = (re.findall(r'(\w+)\W*$', recv) or [''])[0]
        vid = (re.findall(ID, recv + ' ' + args) or [binds[path].get(name, name)])[0]
        button = 'Button' in m.group(1) or 'ImageButton' in recv or re.search(r'(?i)(btn|button)$', name) or \
            (name and re.search(r'\b%s\s*(?::|=[^\n]*\bas)\s*ImageButton\b|\bImageButton\s+%s\b' % (name, name), t)) or \
            (not recv and 'ImageButton' in t[t.rfind('{', 0, m.start()) - 120:m.start()])
        if (button or vid and (vid in lay_click or vid in clicked) or name in recvs[path]) and not \
                ('Background' in m.group(1) and (not recv or vid in lay_full or name == 'itemView')):
            for n in re.findall(DR, args):
                if placeholder(n):
                    control(n, *views.get(vid, ()))
    if 'ImageButton' in t:  # icons that a button class hands on: its icon or selector values, what it returns
        for line in re.findall(r'(?:return\s+|(?i:icon|selector)\w*\s*(?:\([^)]*\))?\s*(?::\s*Int\s*)?=\s*)([^\n]*)', t):
            for n in re.findall(DR, line):
                if placeholder(n):
                    control(n)

for kind, folder in (('drawable', 'drawable'), ('mipmap', 'drawable')):
    os.makedirs(RES + '/' + folder, exist_ok=True)
    for n in sorted(set(need(kind)) | set(ctrl) if kind == 'drawable' else set(need(kind)) - set(ctrl)):
        said, w, h = ctrl.get(n, ('', 24, 24))
        w, h = max(min(w, max(24, 6 * len(said) + 3)), 6 * len(said) - 1), min(h, 24)
        if n.endswith('_selector'):
            on, off = 'gen_%s_on' % n, 'gen_%s_off' % n
            png(RES + '/drawable/%s.png' % on, colour(n, 'on'), w, said, h)
            png(RES + '/drawable/%s.png' % off, colour(n, 'off'), w, said, h)
            open(RES + '/drawable/%s.xml' % n, 'w').write(
                '<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
                '    <item android:drawable="@drawable/%s" android:state_selected="true" />\n'
                '    <item android:drawable="@drawable/%s" android:state_checked="true" />\n'
                '    <item android:drawable="@drawable/%s" android:state_pressed="true" />\n'
                '    <item android:drawable="@drawable/%s" />\n</selector>\n' % (on, on, on, off))
        else:
            png(RES + '/drawable/%s.png' % n, colour(n), w, said, h)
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
