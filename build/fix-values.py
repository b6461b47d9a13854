"""Rewrites a library's values.xml into the form that Debian's aapt (v1) reads."""
import re
import sys

path = sys.argv[1]
text = open(path, encoding="utf-8").read()
text = re.sub(r"<id name=", '<item type="id" name=', text)
text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)


def dedupe(match):
    seen = set()
    lines = []
    for line in match.group(0).split("\n"):
        name = re.search(r'<attr name="([^"]+)"', line)
        if name and line.strip().endswith("/>"):
            if name.group(1) in seen:
                continue
            seen.add(name.group(1))
        lines.append(line)
    return "\n".join(lines)


text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)
open(path, "w", encoding="utf-8").write(text)
