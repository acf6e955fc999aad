#!/usr/bin/env python3
"""Points a library jar built on the old support library at androidx, as Gradle's jetifier does.

usage: jetify.py JAR...   (each jar is rewritten in place; one without support names is left)
Only the class names below are mapped (the ones SmartRefreshLayout 2.x and its classic header
and footer use); the names sit in
the class files' constant pools, whose UTF-8 entries carry their own lengths, so they can grow.
"""
import re, struct, sys, zipfile

MAP = {
    "android/support/design/widget/AppBarLayout": "com/google/android/material/appbar/AppBarLayout",
    "android/support/design/widget/CoordinatorLayout": "androidx/coordinatorlayout/widget/CoordinatorLayout",
    "android/support/v4/app/Fragment": "androidx/fragment/app/Fragment",
    "android/support/v4/app/FragmentActivity": "androidx/fragment/app/FragmentActivity",
    "android/support/v4/app/FragmentManager": "androidx/fragment/app/FragmentManager",
    "android/support/v4/content/ContextCompat": "androidx/core/content/ContextCompat",
    "android/support/v4/view/ViewPager": "androidx/viewpager/widget/ViewPager",
    "android/support/v4/widget/NestedScrollView": "androidx/core/widget/NestedScrollView",
    "android/support/v7/widget/RecyclerView": "androidx/recyclerview/widget/RecyclerView",
}
for n in ("NestedScrollingChild", "NestedScrollingChildHelper", "NestedScrollingParent",
          "NestedScrollingParentHelper", "ScrollingView", "ViewCompat"):
    MAP["android/support/v4/view/" + n] = "androidx/core/view/" + n
NAME = re.compile(rb"android/support/[A-Za-z0-9_/]+")


def rename(m):
    name = m.group(0).decode()
    if name.startswith("android/support/annotation/"):
        return ("androidx/annotation/" + name[len("android/support/annotation/"):]).encode()
    return MAP.get(name, name).encode()


def fix_class(data):
    """The class file with its UTF-8 constants renamed."""
    count = struct.unpack(">H", data[8:10])[0]
    out, i, k = [data[:10]], 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = NAME.sub(rename, data[i + 3:i + 3 + n])
            out.append(bytes([1]) + struct.pack(">H", len(s)) + s)
            i += 3 + n
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5,
                    15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[i:i + size])
            i += size
            k += 1 if tag in (5, 6) else 0
        k += 1
    out.append(data[i:])
    return b"".join(out)


for jar in sys.argv[1:]:
    with zipfile.ZipFile(jar) as z:
        entries = [(info, z.read(info)) for info in z.infolist()]
    if not any(info.filename.endswith(".class") and b"android/support/" in d for info, d in entries):
        continue
    with zipfile.ZipFile(jar, "w", zipfile.ZIP_DEFLATED) as z:
        for info, d in entries:
            if info.filename.endswith(".class") and b"android/support/" in d:
                d = fix_class(d)
            z.writestr(info, d)
