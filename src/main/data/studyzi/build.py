#!/usr/bin/env python3
"""Builds the Chinese-character part's data from the SQL files beside it (run from anywhere):
- src/main/res/raw/<name>.db3: the five bundled databases, with the columns the DAOs decrypt
  stored as AES/ECB/PKCS5 Base64 (the app's CipherUtil) under this project's own keys
  (privacy.CryptoConfig KEY / cardKey);
- stubs/data/hanzi/<char code>.json: the stroke records the stub server answers for /shizi/hanZi;
  biShun lists the stroke bytes as decimal numbers (StrokeParser);
- src/main/assets/pydata: zip of the syllable clips (<syllable><tone>.mp3) of those characters;
- placeholder media: silent mp3s and one-colour PNGs under stubs/data/www/<host>/..., the tile and
  category art as res/drawable PNGs plus their AES-encrypted copies in src/main/assets/drawable
  (EncryptedBitmapUtil, key from SignKey).
Needs python3 and the openssl command."""
import base64, hashlib, json, os, sqlite3, struct, subprocess, zipfile, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.normpath(os.path.join(HERE, '..', '..', '..', '..'))
KEY, CARD_KEY, KEY_SEED = 'InitiationKey001', 'InitiationCard01', 'InitiationSeedKeyForSigning00001'
WWW = os.path.join(ROOT, 'stubs', 'data', 'www')
HANZI_MEDIA = os.path.join(WWW, 'media.hanzi-learning.example', 'app', 'static')
CARD_MEDIA = os.path.join(WWW, 'media.picture-cards.example', 'static', 'shizi')

# table -> columns stored encrypted, per database
ENCRYPTED = {
    'shizi_encrypt': (KEY, {'shi_zi': ['radical', 'ciYu', 'ciYuPinYin', 'zuCi', 'zuCiPinYin', 'zaoJu',
                                       'zaoJuPinYin', 'imgUrl', 'mp3Url']}),
    'pin_yin_encrypt': (KEY, {t: '*' for t in ('sheng_mu', 'yun_mu', 'zheng_ti')}),
    'shi_ci_encrypt': (KEY, {'shi_ci': ['category', 'namePinYin', 'authorPinYin', 'content', 'pinYin', 'yiWen',
                                        'zhuShi', 'shangXi', 'sound', 'soundAuthor']}),
    'gu_shi_encrypt': (KEY, {'gu_shi': ['imgUrl', 'audioUrl']}),
    'card_encrypt': (CARD_KEY, {'card_category': '*', 'card_info': '*'}),
}


def aes(data, key, text=True):
    out = subprocess.run(['openssl', 'enc', '-aes-128-ecb', '-K', key.encode().hex()] + (['-base64', '-A'] if text else []),
                         input=data.encode('utf-8') if text else data, stdout=subprocess.PIPE, check=True).stdout
    return out.decode() if text else out


def build_db(name):
    key, tables = ENCRYPTED[name]
    path = os.path.join(ROOT, 'src', 'main', 'res', 'raw', name + '.db3')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript(open(os.path.join(HERE, name + '.sql'), encoding='utf-8').read())
    for table, cols in tables.items():
        info = db.execute('PRAGMA table_info(%s)' % table).fetchall()
        if cols == '*':
            cols = [c[1] for c in info if c[2] == 'TEXT']
        for row in db.execute('SELECT id, %s FROM %s' % (', '.join(cols), table)).fetchall():
            values = [aes(v, key) if v else v for v in row[1:]]
            db.execute('UPDATE %s SET %s WHERE id = ?' % (table, ', '.join(c + ' = ?' for c in cols)), values + [row[0]])
    db.commit()
    db.execute('VACUUM')
    db.close()
    return path


# strokes: centre lines on the 96 grid, each drawn as an outline of width 8
STROKES = {
    '一': [[(14, 48), (82, 48)]],
    '二': [[(24, 30), (72, 30)], [(12, 68), (84, 68)]],
    '三': [[(22, 24), (74, 24)], [(28, 48), (68, 48)], [(12, 74), (84, 74)]],
    '十': [[(12, 44), (84, 44)], [(48, 10), (48, 88)]],
    '人': [[(50, 10), (46, 40), (16, 84)], [(48, 40), (82, 84)]],
    '大': [[(14, 36), (82, 36)], [(48, 10), (46, 46), (14, 86)], [(50, 46), (84, 86)]],
    '天': [[(20, 20), (76, 20)], [(12, 46), (84, 46)], [(48, 20), (46, 50), (14, 88)], [(50, 50), (84, 88)]],
    '口': [[(20, 22), (24, 78)], [(20, 22), (76, 22), (72, 78)], [(24, 74), (72, 74)]],
    '日': [[(24, 14), (26, 84)], [(24, 14), (72, 14), (70, 84)], [(26, 48), (70, 48)], [(26, 82), (70, 82)]],
    '月': [[(30, 12), (30, 60), (16, 86)], [(30, 12), (72, 12), (72, 82), (62, 76)], [(32, 38), (70, 38)], [(32, 60), (70, 60)]],
    '山': [[(48, 10), (48, 80)], [(18, 34), (18, 80), (78, 80)], [(78, 34), (78, 80)]],
    '水': [[(48, 8), (48, 84), (40, 78)], [(16, 34), (38, 34), (14, 70)], [(74, 22), (56, 42)], [(52, 40), (84, 84)]],
    '火': [[(22, 30), (30, 48)], [(74, 26), (64, 46)], [(48, 10), (46, 50), (14, 86)], [(50, 52), (84, 86)]],
    '木': [[(12, 32), (84, 32)], [(48, 8), (48, 90)], [(46, 34), (14, 72)], [(50, 34), (84, 72)]],
    '土': [[(22, 40), (74, 40)], [(48, 12), (48, 80)], [(12, 80), (84, 80)]],
    '上': [[(46, 10), (46, 84)], [(46, 44), (78, 44)], [(10, 84), (86, 84)]],
    '下': [[(10, 16), (86, 16)], [(46, 16), (46, 88)], [(52, 40), (68, 56)]],
    '中': [[(18, 30), (20, 66)], [(18, 30), (78, 30), (76, 66)], [(20, 64), (76, 64)], [(48, 8), (48, 90)]],
    '小': [[(48, 8), (48, 84), (40, 78)], [(28, 32), (14, 64)], [(68, 32), (82, 60)]],
    '子': [[(22, 16), (72, 16), (50, 36)], [(50, 36), (50, 84), (40, 78)], [(12, 52), (84, 52)]],
    '女': [[(44, 10), (24, 56), (70, 84)], [(64, 34), (56, 60), (24, 86)], [(12, 44), (84, 44)]],
    '手': [[(72, 10), (24, 22)], [(22, 38), (74, 38)], [(14, 60), (82, 60)], [(48, 18), (48, 86), (38, 80)]],
    '目': [[(26, 10), (28, 86)], [(26, 10), (70, 10), (68, 86)], [(28, 34), (68, 34)], [(28, 58), (68, 58)],
           [(28, 84), (68, 84)]],
    '耳': [[(16, 14), (80, 14)], [(30, 14), (30, 72)], [(64, 14), (64, 90)], [(30, 36), (64, 36)], [(30, 56), (64, 56)],
           [(14, 80), (82, 66)]],
    '田': [[(18, 16), (20, 84)], [(18, 16), (78, 16), (76, 84)], [(20, 50), (76, 50)], [(48, 16), (48, 84)],
           [(20, 82), (76, 82)]],
    '禾': [[(70, 10), (30, 22)], [(14, 38), (82, 38)], [(48, 20), (48, 88)], [(46, 42), (16, 74)], [(52, 42), (82, 70)]],
    '云': [[(24, 16), (72, 16)], [(12, 40), (84, 40)], [(44, 40), (20, 80), (76, 76)], [(62, 60), (78, 78)]],
    '雨': [[(14, 12), (82, 12)], [(20, 30), (20, 88)], [(20, 30), (76, 30), (76, 86), (66, 80)], [(48, 12), (48, 80)],
           [(30, 44), (38, 52)], [(30, 64), (38, 72)], [(58, 44), (66, 52)], [(58, 64), (66, 72)]],
    '王': [[(20, 18), (76, 18)], [(24, 48), (72, 48)], [(48, 18), (48, 80)], [(12, 80), (84, 80)]],
    '米': [[(26, 16), (34, 32)], [(70, 14), (62, 32)], [(12, 42), (84, 42)], [(48, 8), (48, 90)], [(46, 46), (16, 80)],
           [(50, 46), (82, 78)]],
    # first characters of the card names (card_info; not in shi_zi, see CARD_ZI)
    '猫': [[(28, 10), (12, 26)], [(14, 30), (30, 52), (24, 86), (16, 80)], [(26, 54), (8, 76)], [(40, 22), (90, 22)],
           [(54, 10), (54, 34)], [(76, 10), (76, 34)], [(42, 44), (42, 88)], [(42, 44), (86, 44), (86, 88)],
           [(44, 66), (84, 66)], [(64, 44), (64, 88)], [(44, 86), (84, 86)]],
    '狗': [[(28, 10), (12, 26)], [(14, 30), (30, 52), (24, 86), (16, 80)], [(26, 54), (8, 76)], [(54, 10), (40, 34)],
           [(50, 22), (86, 22), (84, 84), (74, 78)], [(48, 40), (48, 68)], [(48, 40), (70, 40), (70, 68)], [(48, 66), (70, 66)]],
    '鱼': [[(40, 8), (22, 30)], [(36, 18), (62, 18), (50, 32)], [(24, 34), (24, 70)], [(24, 34), (72, 34), (72, 70)],
           [(26, 52), (70, 52)], [(48, 34), (48, 70)], [(26, 68), (70, 68)], [(12, 86), (84, 86)]],
    '苹': [[(12, 20), (84, 20)], [(32, 8), (32, 34)], [(64, 8), (64, 34)], [(22, 42), (74, 42)], [(32, 52), (38, 64)],
           [(66, 50), (58, 64)], [(12, 72), (84, 72)], [(48, 42), (48, 92)]],
    '香': [[(68, 6), (30, 14)], [(14, 24), (82, 24)], [(48, 12), (48, 48)], [(46, 26), (18, 46)], [(52, 26), (80, 44)],
           [(28, 52), (28, 90)], [(28, 52), (68, 52), (68, 90)], [(30, 70), (66, 70)], [(30, 88), (66, 88)]],
}

# pinyin, radical and phrase of the card characters
CARD_ZI = {'猫': ('māo', '犭', '小猫 猫咪'), '狗': ('gǒu', '犭', '小狗 狗熊'), '鱼': ('yú', '鱼', '金鱼 鱼儿'),
           '苹': ('píng', '艹', '苹果'), '香': ('xiāng', '禾', '香蕉 香味'),
}


def outline(line, width=8):
    """Start point, one side forward, end point, the other side back (the layout RenZiCartoonInfo pairs up)."""
    def normal(a, b):
        dx, dy = b[0] - a[0], b[1] - a[1]
        n = (dx * dx + dy * dy) ** 0.5
        return -dy / n, dx / n
    left, right = [], []
    for i, p in enumerate(line):
        ns = [normal(line[j], line[j + 1]) for j in (i - 1, i) if 0 <= j < len(line) - 1]
        nx, ny = sum(n[0] for n in ns), sum(n[1] for n in ns)
        m = (nx * nx + ny * ny) ** 0.5
        nx, ny = nx / m, ny / m
        h = min(width, width / 2 / (nx * ns[0][0] + ny * ns[0][1]))  # mitred corner keeps the width
        left.append((p[0] + nx * h, p[1] + ny * h))
        right.append((p[0] - nx * h, p[1] - ny * h))
    pts = [line[0]] + left + [line[-1]] + right[::-1]
    return [min(94, max(1, int(round(v)))) for p in pts for v in p]


def stroke_records():
    db = sqlite3.connect(':memory:')
    db.executescript(open(os.path.join(HERE, 'shizi_encrypt.sql'), encoding='utf-8').read())
    out_dir = os.path.join(ROOT, 'stubs', 'data', 'hanzi')
    os.makedirs(out_dir, exist_ok=True)
    syllables = []
    for zi, lines in STROKES.items():
        row = db.execute('SELECT ziPinYin, radical, ciYu, zuCi FROM shi_zi WHERE zi = ?', (zi,)).fetchone()
        py, radical, phrase = CARD_ZI[zi] if row is None else (row[0], row[1], ' '.join([row[2]] + row[3].split('#')))
        bytes_ = []
        for line in lines:
            bytes_ += outline(line) + [255]
        bytes_.append(255)
        rec = {'id': ord(zi), 'zi': zi, 'phrase': phrase, 'pinyin': py,
               'radical': radical, 'structType': 1, 'biShun': ','.join(map(str, bytes_))}
        with open(os.path.join(out_dir, '%d.json' % ord(zi)), 'w', encoding='utf-8') as f:
            json.dump(rec, f, ensure_ascii=False)
            f.write('\n')
        syllables.append(plain_pinyin(py))
    return syllables


TONES = ['āáǎà', 'ōóǒò', 'ēéěè', 'īíǐì', 'ūúǔù', 'ǖǘǚǜ']


def plain_pinyin(py):
    """As PinyinToneConverter.toPlainPinyin: the tone digit after the plain letters."""
    tone = ''
    for vowel, marks in zip('aoeiuv', TONES):
        for t, m in enumerate(marks):
            if m in py:
                tone = tone or str(t + 1)
                py = py.replace(m, vowel)
    return py.replace('ü', 'v') + (tone or '5')


def silent_mp3(frames=10):
    """MPEG-1 layer III, 32 kbit/s, 44.1 kHz mono frames with empty side info: silence."""
    return (b'\xff\xfb\x10\xc0' + bytes(100)) * frames


def png(w, h, rgb):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def colour(name):
    d = hashlib.md5(name.encode()).digest()
    return [64 + d[0] % 160, 64 + d[1] % 160, 64 + d[2] % 160]


def media():
    db = sqlite3.connect(':memory:')
    for n in ('shizi_encrypt', 'card_encrypt', 'pin_yin_encrypt', 'shi_ci_encrypt', 'gu_shi_encrypt'):
        db.executescript(open(os.path.join(HERE, n + '.sql'), encoding='utf-8').read())
    files = {}
    for img, mp3 in db.execute('SELECT imgUrl, mp3Url FROM shi_zi'):
        files[os.path.join(HANZI_MEDIA, 'shizi' + img)] = png(96, 96, colour(img))
        files[os.path.join(HANZI_MEDIA, 'shizi' + mp3)] = silent_mp3()
    for img, m1, m2 in db.execute('SELECT imgUrl, mp3Url1, mp3Url2 FROM card_info'):
        files[os.path.join(CARD_MEDIA, img.lstrip('/'))] = png(96, 96, colour(img))
        for m in (m1, m2):
            files[os.path.join(CARD_MEDIA, m.split('/static/shizi/')[1])] = silent_mp3()
    for t in ('sheng_mu', 'yun_mu', 'zheng_ti'):
        for py, fs, a in db.execute('SELECT py, fs, audio1 FROM %s' % t):
            for u in (py, fs):
                files[os.path.join(HANZI_MEDIA, u.split('/static/')[1])] = png(64, 64, colour(u))
            files[os.path.join(HANZI_MEDIA, a.split('/static/')[1])] = silent_mp3()
    for (s,) in db.execute('SELECT sound FROM shi_ci'):
        files[os.path.join(HANZI_MEDIA, 'shici', s)] = silent_mp3()
    for img, a in db.execute('SELECT imgUrl, audioUrl FROM gu_shi'):
        files[os.path.join(HANZI_MEDIA, img.split('/static/')[1])] = png(64, 64, colour(img))
        files[os.path.join(HANZI_MEDIA, a.split('/static/')[1])] = silent_mp3(40)
    for path, data in files.items():
        write(path, data)


# art that EncryptedBitmapUtil decodes from assets/drawable/<name>.png
ENCRYPTED_ART = (['itembg_main_%s' % s for s in ('1_normal', '1_press', '2_normal', '2_press', '3_normal', '3_press', '4_normal', '4_press')]
                 + ['icon_fun_%s_normal' % s for s in ('shizi', 'pinyin', 'gushi', 'chengyu', 'paint', 'tuse', 'erge')]
                 + ['szkp_%s' % s for s in ('dzr', 'ywzm', 'dw', 'sc', 'sg', 'jtgj', 'xwxg', 'shwp', 'jzw', 'sw', 'xz', 'ys', 'qita')])


def art():
    even = KEY_SEED[::2]
    sign_key = hashlib.md5(even.encode()).hexdigest()[:16]
    for name in ENCRYPTED_ART:
        rgb = colour(name)
        if name.endswith('_press'):
            rgb = [c // 2 for c in rgb]
        data = png(48, 48, rgb)
        write(os.path.join(ROOT, 'src', 'main', 'res', 'drawable', name + '.png'), data)
        write(os.path.join(ROOT, 'src', 'main', 'assets', 'drawable', name + '.png'), aes(data, sign_key, text=False))


if __name__ == '__main__':
    for name in ENCRYPTED:
        build_db(name)
    syllables = stroke_records()
    with zipfile.ZipFile(os.path.join(ROOT, 'src', 'main', 'assets', 'pydata'), 'w') as z:
        for s in sorted(set(syllables)):
            info = zipfile.ZipInfo(s + '.mp3', (2020, 1, 1, 0, 0, 0))
            z.writestr(info, silent_mp3())
    media()
    art()
