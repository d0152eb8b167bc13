#!/usr/bin/env python3
"""Prints the flat dependency list of pom.xml (between the GENERATED markers) the way Gradle resolves it:
highest version wins, a range [x] is read as x, whole groups forced to one version. Maven's own resolution
fails on AndroidX POMs (AAR deps without <type>, Gradle's strict ranges). Redo only when versions change:
python3 build/deps.py > /tmp/deps.xml, then paste it into pom.xml."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
ROOTS = open(os.path.join(os.path.dirname(__file__), 'deps-roots.txt')).read().split()
FORCE = {'org.jetbrains.kotlin': '2.0.21', 'androidx.lifecycle': '2.8.7', 'org.jetbrains.kotlinx:kotlinx-coroutines': '1.7.3',
         'androidx.exifinterface': '1.3.7'}  # glide's 1.2.0 is not served
SKIP = re.compile(r'^(org\.jetbrains\.kotlin:kotlin-stdlib-common|org\.jetbrains\.kotlin:kotlin-bom|androidx\.databinding:databinding-runtime)$')  # BRVAH's data binding: unused

def vkey(v):
    return [int(x) if x.isdigit() else -1 for x in re.split(r'[.\-]', v)]

def pom_path(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, '%s-%s.pom' % (a, v))

def fetch(gavs):
    need = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not need: return
    deps = ''.join('<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>pom</type>'
                   '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>' % x for x in need)
    os.makedirs('/tmp/depswalk', exist_ok=True)
    open('/tmp/depswalk/pom.xml', 'w').write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
        '<version>1</version><dependencies>%s</dependencies></project>' % deps)
    subprocess.run(['mvn', '-q', '-B', '-f', '/tmp/depswalk/pom.xml', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve',
                    '-DexcludeTransitive=true'], stdout=sys.stderr, stderr=sys.stderr)
    for x in need:  # ones Maven could not do in bulk
        if not os.path.exists(pom_path(*x)):
            subprocess.run(['mvn', '-q', '-B', 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:get', '-Dartifact=%s:%s:%s:pom' % x,
                            '-Dtransitive=false'], stdout=sys.stderr, stderr=sys.stderr)

def t(e, n):
    c = e.find('{*}' + n)
    return c.text.strip() if c is not None and c.text else None

def read(g, a, v):
    r = ET.parse(pom_path(g, a, v)).getroot()
    props = {'project.version': v, 'project.groupId': g, 'pom.version': v}
    pe = r.find('{*}properties')
    if pe is not None:
        for p in pe: props[p.tag.split('}')[1]] = (p.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    out = []
    ds = r.find('{*}dependencies')
    for d in (ds if ds is not None else []):
        scope = t(d, 'scope') or 'compile'
        if scope not in ('compile', 'runtime') or t(d, 'optional') == 'true': continue
        ver = sub(t(d, 'version'))
        if not ver: continue
        ver = ver.strip('[]()').split(',')[0]
        out.append((sub(t(d, 'groupId')), sub(t(d, 'artifactId')), ver))
    return (t(r, 'packaging') or 'jar'), out

def forced(g, a, v):
    for k, fv in FORCE.items():
        if g == k or (':' in k and (g + ':' + a).startswith(k)): return fv
    return v

best, pack, seen = {}, {}, set()
todo = []
for r in ROOTS:
    g, a, v = r.split(':')[:3]
    todo.append((g, a, forced(g, a, v)))
while todo:
    for g, a, v in todo:
        if vkey(v) > vkey(best.get((g, a), '0')): best[(g, a)] = v
    fetch([(g, a, best[(g, a)]) for g, a, _ in todo])
    nxt = []
    for g, a, _ in todo:
        v = best[(g, a)]
        if (g, a, v) in seen: continue
        seen.add((g, a, v))
        p, deps = read(g, a, v)
        pack[(g, a)] = p
        for dg, da, dv in deps:
            if SKIP.match(dg + ':' + da): continue
            dv = forced(dg, da, dv)
            if vkey(dv) > vkey(best.get((dg, da), '0')) or (dg, da) not in best: nxt.append((dg, da, dv))
    todo = nxt
for (g, a), v in sorted(best.items()):
    p = pack.get((g, a), 'jar')
    typ = '' if p in ('jar', 'bundle') else '<type>%s</type>' % p
    print('    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s<exclusions><exclusion>'
          '<groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>' % (g, a, v, typ))
