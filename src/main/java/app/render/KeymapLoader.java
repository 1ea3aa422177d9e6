/*
 * Reads a keymap customization part reached from the document's root part and copies what it finds
 * onto reader.root. One pass over the part's top-level elements fills three local collections: key
 * bindings (which are also appended to root.revisionList), named acd entries that hold decoded
 * bytes and a tag, and an ordered list of manifest names. Toolbar data is read straight into
 * root.bodyData. After the pass, the manifest order arranges the acd entries into root.commentList
 * and gives each acd-kind binding its manifest position. Because this linking waits until the
 * whole part is read, the order of the sections inside the part does not matter.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.Base64;
import app.core.MessageFormatter;
import app.core.PackagePart2;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Loads user keymap customizations: reads the keymaps part, resolves manifest entries and binds macro/key definitions.
public final class KeymapLoader {
    /**
     * A name's position in this set is the case label load uses for it, so inserting or reordering
     * names changes which branch handles each element; for example, "acd" must stay at index 10
     * and "acdName" at 21.
     */
    public static final AttributeSet2 KEYWORDS = new AttributeSet2(
            "keymaps", "keymapsBad", "toolbars", "acds", "keymap", "chmPrimary", "chmSecondary",
            "kcmPrimary", "kcmSecondary", "mask", "acd", "fci", "macro", "wch", "wll",
            "fciIndex", "fciName", "swArg", "acdManifest", "toolbarData", "acdEntry",
            "acdName", "argValue", "fciBasedOn", "fciIndexBasedOn");

    /**
     * Returns without changes when the part cannot be resolved. Bindings are appended to an
     * existing revisionList, so calling this twice on one root lists them twice, while commentList
     * is replaced.
     */
    public static void load(DocumentPartReader reader) {
        // Holds manifest names in document order, with duplicates kept; a name's position here is
        // its index in commentList.
        ArrayList<String> names = new ArrayList<>();
        // Maps acd entries by name; a later entry with the same name replaces an earlier one.
        HashMap<String, TaggedBytes> tagMap = new HashMap<>();
        // Maps acd-kind bindings by their acdName value, which defaults to an empty string; when
        // two bindings share a name, only the last is kept.
        HashMap<String, KeyBinding> bindingMap = new HashMap<>();
        // Uses relation 36 from the reader's relations, resolved against the root part.
        PackagePart2 keymapPart = reader.resolveRelative(reader.rootPart, reader.getRelations().getRelation(36));
        if (keymapPart == null) {
            return;
        }
        ElementCursor cursor = new ElementCursor(keymapPart, null, 10, reader.sink);

        // Dispatches each top-level element under tcg by its keyword index; names other than the
        // four section names are skipped.
        while (cursor.searchElement("tcg", 0)) {
            int keyword = KEYWORDS.indexOf(cursor.getName());
            // Treats keymaps and keymapsBad alike, so both add to the same revisionList.
            if (keyword == 0 || keyword == 1) {
                if (reader.root.revisionList == null) {
                    reader.root.revisionList = new ArrayList<>();
                }

                String endName = cursor.getName();
                // Stays inside the section named endName and skips any child that is not a keymap.
                while (cursor.isOpen(endName)) {
                    if (KEYWORDS.indexOf(cursor.getName()) == 4) {
                        KeyBinding binding = new KeyBinding();
                        // Lists the binding before its values are read, so it appears in
                        // revisionList even if nothing sets it.
                        Strings.append(reader.root.revisionList, binding);

                        // A true mask sets kind 1, but the child loop below can override it.
                        while (cursor.hasMoreChildren()) {
                            switch (KEYWORDS.indexOf(cursor.getName())) {
                                case 5:
                                    binding.chmPrimary = OfficeValueUtil.parseIntValue(cursor.getValue());
                                    break;
                                case 6:
                                    binding.chmSecondary = OfficeValueUtil.parseIntValue(cursor.getValue());
                                    break;
                                case 7:
                                    binding.kcmPrimary = OfficeValueUtil.parseIntValue(cursor.getValue());
                                    break;
                                case 8:
                                    binding.kcmSecondary = OfficeValueUtil.parseIntValue(cursor.getValue());
                                    break;
                                case 9:
                                    if (cursor.readBoolean()) {
                                        binding.kind = 1;
                                    }
                            }
                        }

                        // The last matching child decides kind: acd gives 2, fci 3, macro 4, wch
                        // 5, wll 6. For example, a true mask followed by a macro child ends with
                        // kind 4.
                        while (cursor.searchElement("keymap", 0)) {
                            switch (KEYWORDS.indexOf(cursor.getName())) {
                                case 10:
                                    binding.kind = 2;
                                    // Only bindings placed in this map receive an acdIndex at the
                                    // end of load.
                                    bindingMap.put(cursor.findAttribute("acdName", ""), binding);
                                    break;
                                case 11:
                                    // fciIndex and fciName both write fciIndex, so the later one
                                    // wins; swArg leaves kind unchanged.
                                    while (cursor.hasMoreChildren()) {
                                        switch (KEYWORDS.indexOf(cursor.getName())) {
                                            case 15:
                                                binding.kind = 3;
                                                binding.fciIndex = OfficeValueUtil.parseIntValue(cursor.getValue());
                                                break;
                                            case 16:
                                                binding.kind = 3;
                                                binding.fciIndex = KeyModifierParser.parse(cursor.getValue());
                                                break;
                                            case 17:
                                                binding.swArg = OfficeValueUtil.parseIntValue(cursor.getValue());
                                        }
                                    }
                                    break;
                                case 12:
                                    binding.kind = 4;
                                    binding.macroName = cursor.findAttribute("macroName", "");
                                    break;
                                case 13:
                                    binding.kind = 5;
                                    // When val is absent, null is handed to parseIntValue.
                                    binding.wchCode = OfficeValueUtil.parseIntValue(cursor.findAttribute("val", null));
                                    break;
                                case 14:
                                    binding.kind = 6;
                                    binding.macroName = cursor.findAttribute("macroName", "");
                                    break;
                                default:
                                    cursor.skipElement();
                            }
                        }
                    } else {
                        cursor.skipElement();
                    }
                }
            } else if (keyword != 2) {
                if (keyword != 3) {
                    cursor.skipElement();
                } else {
                    // Each acd child becomes one named entry; other children are skipped.
                    while (cursor.searchElement("acds", 0)) {
                        if (KEYWORDS.indexOf(cursor.getName()) == 10) {
                            TaggedBytes entry = new TaggedBytes();
                            String acdName = null;

                            while (cursor.hasMoreChildren()) {
                                switch (KEYWORDS.indexOf(cursor.getName())) {
                                    case 21:
                                        acdName = cursor.getValue();
                                        break;
                                    case 22:
                                        // Base64-decodes the argValue text into the entry's bytes.
                                        entry.value = Base64.decode(cursor.getValue());
                                        break;
                                    case 23:
                                        // fciBasedOn and fciIndexBasedOn both set tag, so
                                        // whichever comes last wins.
                                        entry.tag = KeyModifierParser.parse(cursor.getValue());
                                        break;
                                    case 24:
                                        entry.tag = OfficeValueUtil.parseIntValue(cursor.getValue());
                                }
                            }

                            // Drops entries without a usable name, because they could never match
                            // a manifest name.
                            if (StringUtil.hasText(acdName)) {
                                tagMap.put(acdName, entry);
                            }
                        } else {
                            cursor.skipElement();
                        }
                    }
                }
            } else {
                while (cursor.searchElement("toolbars", 0)) {
                    switch (KEYWORDS.indexOf(cursor.getName())) {
                        case 18:
                            // Collects the acdName values inside each acdEntry, in order and with
                            // repeats, into names.
                            while (cursor.searchElement("acdManifest", 0)) {
                                if (KEYWORDS.indexOf(cursor.getName()) == 20) {
                                    while (cursor.hasMoreChildren()) {
                                        if (KEYWORDS.indexOf(cursor.getName()) == 21) {
                                            names.add(cursor.getValue());
                                        }
                                    }
                                } else {
                                    cursor.skipElement();
                                }
                            }
                            break;
                        case 19: {
                            // Resolves the id value through the cursor part's relationships; each
                            // toolbarData replaces bodyData, so the last one wins.
                            PackagePart2 toolbarPart = reader.resolvePart(cursor.part.resolveRelationship(cursor.findAttribute("id", null)));
                            reader.root.bodyData = Strings.readAll(toolbarPart.content);
                            break;
                        }
                        default:
                            cursor.skipElement();
                    }
                }
            }
        }

        // Built only when both a manifest and acd definitions exist. There is one entry per
        // manifest name, in manifest order, so a position in commentList matches a position in
        // names. Names without a definition get an empty TaggedBytes to keep later positions
        // aligned. Repeated manifest names share one instance.
        if (names.size() != 0 && tagMap.size() != 0) {
            reader.root.commentList = new ArrayList<>();

            for (String name : names) {
                TaggedBytes entry = tagMap.get(name);
                if (entry == null) {
                    entry = new TaggedBytes();
                }

                Strings.append(reader.root.commentList, entry);
            }
        }

        // Gives each acd binding the first manifest position whose name matches by sameText, or -1
        // if none does. For example, with names [X, Y, X], a binding named X gets 0 and one named
        // Z gets -1. This runs even when commentList was not built, such as when no acd
        // definitions were read.
        for (Map.Entry<String, KeyBinding> entry : bindingMap.entrySet()) {
            String acdName = entry.getKey();
            KeyBinding binding = entry.getValue();
            int index = -1;

            for (int i = 0; i < names.size(); ++i) {
                if (MessageFormatter.sameText(names.get(i), acdName)) {
                    index = i;
                    break;
                }
            }

            binding.acdIndex = index;
        }

    }
}
