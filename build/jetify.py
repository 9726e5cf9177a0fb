#!/usr/bin/env python3
"""Rewrites references to the old Android support library in class files to their AndroidX names,
as Android's own build (Jetifier) does for libraries built before AndroidX (dagger-android-support
2.16, Glide 4.9.0, LeakCanary 1.6.3). Usage: jetify.py CLASSES_DIR (rewrites in place)."""
import os
import struct
import sys

PREFIXES = [  # old prefix -> new prefix, checked in this order
    ("android/support/v4/content/res/", "androidx/core/content/res/"),
    ("android/support/v4/content/", "androidx/core/content/"),
    ("android/support/v4/util/ArrayMap", "androidx/collection/ArrayMap"),
    ("android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"),
    ("android/support/v4/util/", "androidx/core/util/"),
    ("android/support/v4/app/", "androidx/fragment/app/"),
    ("android/support/v7/app/", "androidx/appcompat/app/"),
    ("android/support/v7/view/", "androidx/appcompat/view/"),
    ("android/support/v7/content/res/", "androidx/appcompat/content/res/"),
    ("android/support/graphics/drawable/", "androidx/vectordrawable/graphics/drawable/"),
    ("android/support/annotation/", "androidx/annotation/"),
]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(text):
    out, i = [], 0
    while i < len(text):
        for old, new in PREFIXES:
            # Only whole names: the old name starts the string or follows 'L' of a descriptor.
            if text.startswith(old.encode(), i) and (i == 0 or text[i - 1:i] == b"L"):
                out.append(new.encode())
                i += len(old)
                break
        else:
            out.append(text[i:i + 1])
            i += 1
    return b"".join(out)


def jetify(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, index, changed = [data[:10]], 10, 1, False
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            new = rewrite(text) if b"android/support/" in text else text
            changed |= new != text
            out.append(b"\x01" + struct.pack(">H", len(new)) + new)
            pos += 3 + length
        else:
            size = SIZES[tag]
            out.append(data[pos:pos + 1 + size])
            pos += 1 + size
        index += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b"".join(out) if changed else None


for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        if name.endswith(".class"):
            path = os.path.join(root, name)
            with open(path, "rb") as f:
                data = f.read()
            if b"android/support/" in data:
                new = jetify(data)
                if new is not None:
                    with open(path, "wb") as f:
                        f.write(new)
