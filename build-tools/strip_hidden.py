#!/usr/bin/env python3
"""Copies classes out of Robolectric's android-all jar without the given hidden methods.

android-all holds the framework's hidden API too; the public SDK the app was written against does not.
BaseApplication declares `static Long getUserId()`, which javac refuses next to the hidden
`int getUserId()` of Context/ContextWrapper. The build puts these copies first on the compile class
path only (they are removed again before the tests run).
Usage: strip_hidden.py JAR OUTDIR class/Name:method:descriptor ...
"""
import struct, sys, zipfile, os

def strip(data, name, desc):
    pos = 10
    count = struct.unpack('>H', data[8:10])[0]
    pool = [None] * count
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            pool[i] = data[pos + 3:pos + 3 + n].decode('utf-8', 'replace')
            pos += 3 + n
        elif tag in (3, 4):
            pos += 5
        elif tag in (5, 6):
            pos += 9
            i += 1
        elif tag in (7, 8, 16, 19, 20):
            pos += 3
        elif tag in (9, 10, 11, 12, 17, 18):
            pos += 5
        elif tag == 15:
            pos += 4
        else:
            raise ValueError('constant tag %d' % tag)
        i += 1
    pos += 6
    n_if = struct.unpack('>H', data[pos:pos + 2])[0]
    pos += 2 + 2 * n_if

    def skip_members(p):
        n = struct.unpack('>H', data[p:p + 2])[0]
        p += 2
        spans = []
        for _ in range(n):
            start = p
            name_i, desc_i, n_attr = struct.unpack('>HHH', data[p + 2:p + 8])
            p += 8
            for _ in range(n_attr):
                length = struct.unpack('>I', data[p + 2:p + 6])[0]
                p += 6 + length
            spans.append((start, p, pool[name_i], pool[desc_i]))
        return p, spans

    pos, _ = skip_members(pos)
    methods_at = pos
    end, spans = skip_members(pos)
    kept = [data[s:e] for s, e, n, d in spans if not (n == name and d == desc)]
    return data[:methods_at] + struct.pack('>H', len(kept)) + b''.join(kept) + data[end:]

jar, out = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(jar) as z:
    for spec in sys.argv[3:]:
        cls, name, desc = spec.split(':')
        data = strip(z.read(cls + '.class'), name, desc)
        path = os.path.join(out, cls + '.class')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'wb').write(data)
