/*
 * Prepares the Android side of the build without the usual plugin. main makes one pass over the
 * sorted AARs in target/aars: it unpacks every jar inside each one into target/classes, keeps each
 * manifest, and rewrites each res tree in place. The app's own res tree is then copied to
 * target/res-app. All of this must be gathered before the aapt command line is built. After the
 * manifests are merged, aapt writes R.java and resources.ap_, gcc builds liblightIDSDK.so, and a
 * properties file naming these outputs is written into target/classes.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build step run by Maven in generate-sources (Android's Gradle plugin does this elsewhere):
 * unpacks every AAR (classes into target/classes, resources staged for aapt 10), merges the
 * libraries' manifests into the app's, runs Debian's aapt to make R and the resource apk, and
 * builds the native decoder's stand-in from stubs/native.
 * Usage: java build/Prepare.java <basedir>
 */
public class Prepare {
    /**
     * android: namespace, used to read and write the name attribute; TOOLS is the tools:
     * namespace, read for node="remove" and stripped at the end.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";
    /**
     * Passed to aapt with -I so that android: attributes and framework resources resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Exactly one argument is needed; without it args[0] throws before anything is written.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = target.resolve("classes"), stage = target.resolve("aar"), gen = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        List<Path> resDirs = new ArrayList<>();
        List<Path> manifests = new ArrayList<>();
        // A TreeSet keeps the --extra-packages value sorted and free of duplicates, so the command
        // line is the same on every run.
        Set<String> extraPackages = new TreeSet<>(Arrays.asList("tw.com.renritia.sceneform_utils", "com.google.ar.sceneform"));
        List<Path> aars;
        // Files.list sees only direct children, and sorting fixes the unpack order. Later archives
        // overwrite class files of earlier ones.
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // Example: target/aars/foo-1.0.aar is staged in target/aar/foo-1.0.
            Path dir = stage.resolve(aar.getFileName().toString().replace(".aar", ""));
            // Clearing the stage first drops files left by an earlier run that the archive no
            // longer has.
            deleteTree(dir);
            unzip(aar, dir);
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                    unzip(jar, classes);
                }
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) manifests.add(manifest);
            Path rTxt = dir.resolve("R.txt");
            // Only libraries with a non-empty R.txt add their package, so aapt writes a copy of R
            // in that package too.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) extraPackages.add(packageOf(manifest));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                rewriteForAapt(res);
                resDirs.add(res);
            }
        }
        // A module-info.class from any unpacked jar is removed from the shared classes tree.
        Files.deleteIfExists(classes.resolve("module-info.class"));

        // The app's resources: res/navigation is not a type aapt 10 knows, so it is staged as res/xml.
        Path appRes = target.resolve("res-app");
        deleteTree(appRes);
        Path srcRes = base.resolve("src/main/res");
        try (Stream<Path> s = Files.walk(srcRes)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Only a path that starts with navigation is renamed; for example
                // navigation-v21/main.xml becomes xml-v21/main.xml.
                String rel = srcRes.relativize(p).toString().replaceFirst("^navigation", "xml");
                Path out = appRes.resolve(rel);
                Files.createDirectories(out.getParent());
                if (p.toString().endsWith(".xml")) {
                    // XML references are rewritten to match the moved files; other files are
                    // copied byte for byte.
                    Files.write(out, read(p).replace("@navigation/", "@xml/").getBytes("UTF-8"));
                } else {
                    Files.copy(p, out);
                }
            }
        }

        Path merged = target.resolve("AndroidManifest.xml");
        mergeManifests(base.resolve("src/main/AndroidManifest.xml"), manifests, merged);

        deleteTree(gen);
        Files.createDirectories(gen);
        // The app's res directory comes first among the -S options. aapt lets the leftmost match
        // win, so app resources override library ones. --auto-add-overlay lets later directories
        // add new resources.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "--min-sdk-version", "24", "--target-sdk-version", "29",
                "--extra-packages", String.join(":", extraPackages),
                "-F", target.resolve("resources.ap_").toString(), "-S", appRes.toString()));
        // Library res directories follow in sorted AAR order, so on a conflict the earlier AAR
        // takes precedence.
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // inheritIO shows aapt's output in the build log; a non-zero exit stops the build before
        // gcc runs.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : s.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList())) {
                // Strips every block comment from each generated R.java. (?s) lets a comment span
                // lines, and the lazy .*? ends each match at the first closing marker.
                Files.write(r, read(r).replaceAll("(?s)/\\*.*?\\*/", "").getBytes("UTF-8"));
            }
        }

        // The native decoder's stand-in, loaded through java.library.path.
        Path nativeDir = Files.createDirectories(target.resolve("native"));
        // The running JDK's include and include/linux directories supply the JNI headers for the
        // shared library.
        String jdk = Paths.get(System.getProperty("java.home")).toString();
        Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-O2", "-I" + jdk + "/include",
                "-I" + jdk + "/include/linux", base.resolve("stubs/native/lightIDSDK.c").toString(),
                "-o", nativeDir.resolve("liblightIDSDK.so").toString()).inheritIO().start();
        if (gcc.waitFor() != 0) throw new IllegalStateException("gcc failed");

        // Written under target/classes so it is on the classpath. The paths in it are relative to
        // the working directory.
        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_resource_apk=target/resources.ap_\n"
                + "android_merged_manifest=target/AndroidManifest.xml\n"
                + "android_custom_package=tw.com.fenretor\n").getBytes("UTF-8"));
    }

    /** aapt 10 reads resources written for aapt2 only after these rewrites. */
    static void rewriteForAapt(Path res) throws IOException {
        // In values* directories, <id> elements become <item type="id"> and the format attribute
        // is dropped from android: attr declarations, whichever order the two attributes come in.
        // In every other XML file, "@id/ becomes "@+id/. Example: <id name="a"/> becomes <item
        // type="id" name="a"/>.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(q -> q.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = read(p), out;
                // The parent directory's name decides the rewrite, so qualified directories such
                // as values-v21 count as values too.
                if (p.getParent().getFileName().toString().startsWith("values")) {
                    out = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                } else {
                    out = text.replace("\"@id/", "\"@+id/");
                }
                // Files are written back only when a rewrite changed them.
                if (!out.equals(text)) Files.write(p, out.getBytes("UTF-8"));
            }
        }
    }

    /** Copies each library's application children and permissions into the app's manifest. */
    static void mergeManifests(Path app, List<Path> libraries, Path out) throws Exception {
        // Namespace awareness is required; without it getAttributeNS would find no android: or
        // tools: attributes.
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(app.toFile());
        Element root = doc.getDocumentElement();
        String appPackage = root.getAttribute("package");
        Element application = first(root, "application");
        // Keys join tag and name, for example activity|com.app.Main. Entries therefore match only
        // when both the element type and the name agree.
        Map<String, Element> byName = new HashMap<>();
        Set<String> removed = new HashSet<>();
        for (Element e : children(application)) {
            String name = e.getAttributeNS(ANDROID, "name");
            // An app entry marked tools:node="remove" records its name, and library entries with
            // that name are later skipped whatever their tag.
            if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) removed.add(name);
            byName.put(e.getTagName() + "|" + name, e);
        }
        Set<String> permissions = new HashSet<>();
        for (Element e : children(root)) {
            if (e.getTagName().equals("uses-permission")) permissions.add(e.getAttributeNS(ANDROID, "name"));
        }
        for (Path lib : libraries) {
            Document l = f.newDocumentBuilder().parse(lib.toFile());
            String libPackage = l.getDocumentElement().getAttribute("package");
            for (Element e : children(l.getDocumentElement())) {
                // ${applicationId} is replaced before the duplicate check, so a library permission
                // that expands to a name already present is not added again.
                String name = e.getAttributeNS(ANDROID, "name").replace("${applicationId}", appPackage);
                // permissions.add returns false for a name already seen, so each permission is
                // inserted once, ahead of the application element.
                if (e.getTagName().equals("uses-permission") && permissions.add(name)) {
                    Element copy = (Element) doc.importNode(e, true);
                    root.insertBefore(copy, application);
                    expand(copy, appPackage, libPackage);
                }
            }
            Element libApp = first(l.getDocumentElement(), "application");
            // A library without an application element contributes only permissions.
            if (libApp == null) continue;
            for (Element e : children(libApp)) {
                Element copy = (Element) doc.importNode(e, true);
                // Names are expanded before the lookup, so a relative library name is compared in
                // its full form.
                expand(copy, appPackage, libPackage);
                String name = copy.getAttributeNS(ANDROID, "name");
                if (removed.contains(name) || "remove".equals(copy.getAttributeNS(TOOLS, "node"))) continue;
                Element existing = byName.get(copy.getTagName() + "|" + name);
                if (existing == null) {
                    application.appendChild(copy);
                    byName.put(copy.getTagName() + "|" + name, copy);
                } else {
                    for (Element meta : children(copy)) {
                        if (meta.getTagName().equals("meta-data")) existing.appendChild(meta);
                    }
                }
            }
        }
        // tools: attributes are removed only after every tools:node check has run.
        stripTools(root);
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
    }

    /**
     * Replaces ${applicationId} in every attribute, then gives names starting with "." the
     * library's package, except on meta-data; children are handled recursively. Example: ".Svc" in
     * package com.lib becomes com.lib.Svc.
     */
    static void expand(Element e, String appPackage, String libPackage) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            a.setValue(a.getValue().replace("${applicationId}", appPackage));
        }
        String name = e.getAttributeNS(ANDROID, "name");
        if (name.startsWith(".") && !e.getTagName().equals("meta-data")) {
            e.setAttributeNS(ANDROID, "android:name", libPackage + name);
        }
        for (Element c : children(e)) expand(c, appPackage, libPackage);
    }

    static void stripTools(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // The loop walks backwards because removing an attribute shrinks the live NamedNodeMap,
        // which would skip the next attribute on a forward walk.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (TOOLS.equals(a.getNamespaceURI()) || a.getName().equals("xmlns:tools")) e.removeAttributeNode(a);
        }
        for (Element c : children(e)) stripTools(c);
    }

    /**
     * Collects element children only, skipping text and comments. The result is a snapshot, so
     * callers can move nodes while iterating.
     */
    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    /**
     * Returns the first direct child with the tag, or null when there is none.
     */
    static Element first(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
        // Takes the first package="..." in the file, or "" when there is none.
        return m.find() ? m.group(1) : "";
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), "UTF-8");
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // An entry whose normalized path leaves dir, such as ../x, is skipped.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // REPLACE_EXISTING lets a later archive overwrite a file written by an earlier
                    // one.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
