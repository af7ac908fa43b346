package com.rennemex.client.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The samurai armour, as data: every plate, lacing panel and crest ornament with its wear slot,
 * the bone it rides on, its box and pivot, plus the rectangle it packs into on the armour texture.
 *
 * <p>Coordinates are vanilla model units. A child piece may name its {@link Piece#parent}; its
 * pivot and rotation are then relative to that piece, so the kuwagata's blade tips carry the
 * horns' lean.
 */
public final class ArmorGeometry {

    public static final int TEX_WIDTH = 128;
    public static final int TEX_HEIGHT = 64;

    /** Which body part a piece rides on. */
    public enum Bone { HEAD, BODY, RIGHT_ARM, LEFT_ARM, RIGHT_LEG, LEFT_LEG }

    /** Which wear slot renders the piece. */
    public enum Slot { HEAD, CHEST, LEGS, FEET }

    /** The crest ornaments; {@link #crestsFor} picks which ones a look shows. */
    public enum Crest { HORNS, FLAME, SUN, CRESCENT, LEAF, MASK, IRON }

    /** The surface type a piece is painted as. */
    public enum Material {
        PLATE,
        LACING,
        GOLD,
        GLOW,
        DARK
    }

    /**
     * One armour piece. {@link #u}/{@link #v} are filled when the atlas is packed. Rotations are
     * in radians.
     */
    public static final class Piece {
        public final String name;
        /** The piece this one is attached to, or {@code null} for a free piece. */
        public final String parent;
        public final Bone bone;
        public final Slot slot;
        public final Crest crest;   // null unless the piece belongs to a crest
        public final Material material;
        public final float x, y, z;          // box corner, model units
        public final int w, h, d;            // box size, model units
        public final float px, py, pz;       // pivot, relative to the bone or the parent
        public final float rx, ry, rz;
        /**
         * Zero until pack runs; pack writes them once in the static block before the lists are
         * exposed.
         */
        public int u, v;                     // filled by pack()

        Piece(String name, String parent, Bone bone, Slot slot, Crest crest, Material material,
                float x, float y, float z, int w, int h, int d,
                float px, float py, float pz, float rx, float ry, float rz) {
            this.name = name;
            this.parent = parent;
            this.bone = bone;
            this.slot = slot;
            this.crest = crest;
            this.material = material;
            this.x = x;
            this.y = y;
            this.z = z;
            this.w = w;
            this.h = h;
            this.d = d;
            this.px = px;
            this.py = py;
            this.pz = pz;
            this.rx = rx;
            this.ry = ry;
            this.rz = rz;
        }

        /**
         * The box's unfolded faces on the texture: a 2x1x2 tehen reserves 8 by 3 texels, the
         * 11x2x7 obi 36 by 9.
         */
        public int footprintWidth() { return 2 * (w + d); }

        public int footprintHeight() { return h + d; }
    }

    private ArmorGeometry() {}

    /** Shorthand for a free piece attached directly to its bone. */
    private static Piece p(String name, Bone bone, Slot slot, Crest crest, Material material,
            float x, float y, float z, int w, int h, int d,
            float dx, float dy, float dz, float rx, float ry, float rz) {
        return new Piece(name, null, bone, slot, crest, material,
                x, y, z, w, h, d, dx, dy, dz, rx, ry, rz);
    }

    /**
     * A piece that turns with its parent: its pivot and rotation are relative to the parent
     * piece.
     */
    private static Piece child(String name, String parent, Bone bone, Slot slot, Crest crest,
            Material material, float x, float y, float z, int w, int h, int d,
            float dx, float dy, float dz, float rx, float ry, float rz) {
        // The parent is given only by name, so it has to match that piece's name string exactly,
        // as the tips match the horns.
        return new Piece(name, parent, bone, slot, crest, material,
                x, y, z, w, h, d, dx, dy, dz, rx, ry, rz);
    }

    // ---- outer: pieces of the outer armour layer ----

    public static final List<Piece> OUTER;

    // ---- inner: pieces of the inner armour layer ----

    public static final List<Piece> INNER;

    static {
        List<Piece> outer = new ArrayList<>();

        // ===== HEAD — the kabuto =====

        // The tehen at the crown of the helmet.
        outer.add(p("tehen", Bone.HEAD, Slot.HEAD, null, Material.GOLD,
                -1f, -10.5f, -1f, 2, 1, 2, 0f, 0f, 0f, 0f, 0f, 0f));

        // The mabisashi: the brim over the brow, tilted down.
        outer.add(p("mabisashi", Bone.HEAD, Slot.HEAD, null, Material.PLATE,
                 -5f, 0f, -2f, 10, 1, 2, 0f, -6.2f, -5f, -0.35f, 0f, 0f));

        // ---- the shikoro: the neck guard ----

        // The back plate across the nape.
        outer.add(p("shikoro_back", Bone.HEAD, Slot.HEAD, null, Material.PLATE,
                -6f, 0f, 0f, 12, 4, 1, 0f, -3f, 4.6f, 0.45f, 0f, 0f));

        // The side plates, flaring out over each side of the neck.
        outer.add(p("shikoro_left", Bone.HEAD, Slot.HEAD, null, Material.PLATE,
                0f, 0f, -5f, 1, 4, 10, 5f, -3f, 0f, 0f, 0f, -0.45f));
        // Mirrors shikoro_left: the box corner shifts by its width, and the pivot x and the z
        // rotation flip sign.
        outer.add(p("shikoro_right", Bone.HEAD, Slot.HEAD, null, Material.PLATE,
                -1f, 0f, -5f, 1, 4, 10, -5f, -3f, 0f, 0f, 0f, 0.45f));

        // A lacing cord along the bottom of the back plate.
        outer.add(p("shikoro_cord", Bone.HEAD, Slot.HEAD, null, Material.LACING,
                -6.5f, 0f, 0f, 13, 2, 1, 0f, 0.5f, 5.6f, 0.6f, 0f, 0f));

        // The fukigaeshi: turned-back flaps at the temples.
        outer.add(p("fukigaeshi_left", Bone.HEAD, Slot.HEAD, null, Material.PLATE,
                0f, 0f, -0.5f, 3, 3, 1, 5.2f, -6.0f, -4.2f, 0f, -0.7f, 0f));
        outer.add(p("fukigaeshi_right", Bone.HEAD, Slot.HEAD, null, Material.PLATE,
                -3f, 0f, -0.5f, 3, 3, 1, -5.2f, -6.0f, -4.2f, 0f, 0.7f, 0f));

        // ===== HORNS: kuwagata — two horns on a gilt bracket =====

        // The bracket and the two horns raked outward.
        outer.add(p("kuwagata_base", Bone.HEAD, Slot.HEAD, Crest.HORNS, Material.GOLD,
                -2f, -1f, -0.5f, 4, 2, 1, 0f, -7.0f, -5.4f, 0f, 0f, 0f));
        // The box runs from y -9 up to the pivot, so each horn rises from its pivot and the z
        // rotation swings it outward.
        outer.add(p("kuwagata_left", Bone.HEAD, Slot.HEAD, Crest.HORNS, Material.GOLD,
                -0.5f, -9f, -0.5f, 1, 9, 1, 1.5f, -7.5f, -5.6f, -0.2f, 0f, 0.38f));
        outer.add(p("kuwagata_right", Bone.HEAD, Slot.HEAD, Crest.HORNS, Material.GOLD,
                -0.5f, -9f, -0.5f, 1, 9, 1, -1.5f, -7.5f, -5.6f, -0.2f, 0f, -0.38f));

        // The tips are children of the horns, so they carry the horns' lean and bend back inward.
        outer.add(child("kuwagata_tip_left", "kuwagata_left", Bone.HEAD, Slot.HEAD, Crest.HORNS,
                Material.GOLD, -0.5f, -3f, -0.5f, 1, 3, 1, 0f, -9f, 0f, 0f, 0f, -0.65f));
        outer.add(child("kuwagata_tip_right", "kuwagata_right", Bone.HEAD, Slot.HEAD, Crest.HORNS,
                Material.GOLD, -0.5f, -3f, -0.5f, 1, 3, 1, 0f, -9f, 0f, 0f, 0f, 0.65f));

        // ===== FLAME CREST: a single glowing plume =====

        outer.add(p("flame_crest", Bone.HEAD, Slot.HEAD, Crest.FLAME, Material.GLOW,
                -1f, -7f, -0.5f, 2, 7, 1, 0f, -7.5f, -5.7f, -0.15f, 0f, 0f));

        // ===== SUN CREST: a glowing disk with crossed rays =====

        outer.add(p("sun_disk", Bone.HEAD, Slot.HEAD, Crest.SUN, Material.GLOW,
                -3f, -3f, -0.5f, 6, 6, 1, 0f, -11.5f, -5.9f, 0f, 0f, 0f));
        // Two rays crossed diagonally behind the disk.
        outer.add(p("sun_ray_a", Bone.HEAD, Slot.HEAD, Crest.SUN, Material.GOLD,
                -0.5f, -5f, -0.5f, 1, 10, 1, 0f, -11.5f, -5.7f, 0f, 0f, 0.785f));
        outer.add(p("sun_ray_b", Bone.HEAD, Slot.HEAD, Crest.SUN, Material.GOLD,
                -0.5f, -5f, -0.5f, 1, 10, 1, 0f, -11.5f, -5.7f, 0f, 0f, -0.785f));

        // ===== CRESCENT: two horns on a base =====

        outer.add(p("crescent_left", Bone.HEAD, Slot.HEAD, Crest.CRESCENT, Material.GLOW,
                -0.5f, -6f, -0.5f, 1, 6, 1, -2f, -7.5f, -5.7f, 0f, 0f, 0.5f));
        outer.add(p("crescent_right", Bone.HEAD, Slot.HEAD, Crest.CRESCENT, Material.GLOW,
                -0.5f, -6f, -0.5f, 1, 6, 1, 2f, -7.5f, -5.7f, 0f, 0f, -0.5f));
        outer.add(p("crescent_base", Bone.HEAD, Slot.HEAD, Crest.CRESCENT, Material.GLOW,
                -2.5f, -1f, -0.5f, 5, 1, 1, 0f, -7.0f, -5.7f, 0f, 0f, 0f));

        // ===== LEAF CREST: a centre leaf with two side leaves =====

        outer.add(p("leaf_center", Bone.HEAD, Slot.HEAD, Crest.LEAF, Material.GLOW,
                -1f, -7f, -0.5f, 2, 7, 1, 0f, -7.5f, -5.7f, -0.1f, 0f, 0f));
        outer.add(p("leaf_left", Bone.HEAD, Slot.HEAD, Crest.LEAF, Material.GLOW,
                -1f, -5f, -0.5f, 2, 5, 1, -1f, -7.5f, -5.6f, 0f, 0f, 0.5f));
        outer.add(p("leaf_right", Bone.HEAD, Slot.HEAD, Crest.LEAF, Material.GLOW,
                -1f, -5f, -0.5f, 2, 5, 1, 1f, -7.5f, -5.6f, 0f, 0f, -0.5f));

        // ===== MASK CREST: the menpo — a dark half-mask under a glowing eye slit =====

        // Laid flat against the face rather than sticking out from it.
        outer.add(p("menpo", Bone.HEAD, Slot.HEAD, Crest.MASK, Material.DARK,
                -4.5f, -4.5f, -5.7f, 9, 4, 1, 0f, 0f, 0f, 0f, 0f, 0f));
        outer.add(p("menpo_nose", Bone.HEAD, Slot.HEAD, Crest.MASK, Material.DARK,
                -1f, -5.6f, -6.4f, 2, 2, 1, 0f, 0f, 0f, 0f, 0f, 0f));
        outer.add(p("mask_eyes", Bone.HEAD, Slot.HEAD, Crest.MASK, Material.GLOW,
                -3.5f, -6.3f, -5.25f, 7, 1, 1, 0f, 0f, 0f, 0f, 0f, 0f));

        // ===== IRON CREST: a plain ridge — the default crest =====

        outer.add(p("iron_crest", Bone.HEAD, Slot.HEAD, Crest.IRON, Material.GOLD,
                -1.5f, -2f, -0.5f, 3, 2, 1, 0f, -7.0f, -5.5f, 0f, 0f, 0f));

        // ===== CHEST — the breastplate, its rune and the obi =====

        outer.add(p("munaita", Bone.BODY, Slot.CHEST, null, Material.PLATE,
                -4.5f, -0.5f, -3.7f, 9, 4, 1, 0f, 0f, 0f, 0f, 0f, 0f));
        outer.add(p("do_rune", Bone.BODY, Slot.CHEST, null, Material.GLOW,
                -1.5f, 4.5f, -3.45f, 3, 3, 1, 0f, 0f, 0f, 0f, 0f, 0f));
        // The obi sash around the waist.
        outer.add(p("obi", Bone.BODY, Slot.CHEST, null, Material.LACING,
                -5.5f, 9.5f, -3.5f, 11, 2, 7, 0f, 0f, 0f, 0f, 0f, 0f));

        // ===== KUSAZURI — the skirt plates =====

        // Four plates hanging from the waist, angled slightly outward; worn with the chest slot.
        outer.add(p("kusazuri_front", Bone.BODY, Slot.CHEST, null, Material.PLATE,
                -4.5f, 0f, -0.5f, 9, 6, 1, 0f, 11.5f, -3.3f, -0.18f, 0f, 0f));
        outer.add(p("kusazuri_back", Bone.BODY, Slot.CHEST, null, Material.PLATE,
                -4.5f, 0f, -0.5f, 9, 6, 1, 0f, 11.5f, 3.3f, 0.18f, 0f, 0f));
        outer.add(p("kusazuri_left", Bone.BODY, Slot.CHEST, null, Material.PLATE,
                -0.5f, 0f, -2.5f, 1, 6, 5, 4.6f, 11.5f, 0f, 0f, 0f, -0.18f));
        outer.add(p("kusazuri_right", Bone.BODY, Slot.CHEST, null, Material.PLATE,
                -0.5f, 0f, -2.5f, 1, 6, 5, -4.6f, 11.5f, 0f, 0f, 0f, 0.18f));

        // ===== ARMS — the pieces ride the arm bones =====

        // The sode: shoulder plates, tilted outward from the shoulder.
        outer.add(p("sode_right", Bone.RIGHT_ARM, Slot.CHEST, null, Material.PLATE,
                -2f, 0f, -3.5f, 2, 8, 7, -4.2f, -2.8f, 0f, 0f, 0f, 0.30f));
        outer.add(p("sode_left", Bone.LEFT_ARM, Slot.CHEST, null, Material.PLATE,
                0f, 0f, -3.5f, 2, 8, 7, 4.2f, -2.8f, 0f, 0f, 0f, -0.30f));

        // The kote: bracers at the forearm.
        outer.add(p("kote_right", Bone.RIGHT_ARM, Slot.CHEST, null, Material.LACING,
                -3.6f, 6f, -2.6f, 5, 4, 5, 0f, 0f, 0f, 0f, 0f, 0f));
        outer.add(p("kote_left", Bone.LEFT_ARM, Slot.CHEST, null, Material.LACING,
                -1.4f, 6f, -2.6f, 5, 4, 5, 0f, 0f, 0f, 0f, 0f, 0f));

        // The suneate: shin guards and knee plates, worn with the feet slot.
        outer.add(p("suneate_right", Bone.RIGHT_LEG, Slot.FEET, null, Material.PLATE,
                -2.5f, 6f, -3.7f, 5, 5, 1, 0f, 0f, 0f, 0f, 0f, 0f));
        outer.add(p("suneate_left", Bone.LEFT_LEG, Slot.FEET, null, Material.PLATE,
                -2.5f, 6f, -3.7f, 5, 5, 1, 0f, 0f, 0f, 0f, 0f, 0f));
        outer.add(p("kneecap_right", Bone.RIGHT_LEG, Slot.FEET, null, Material.GOLD,
                -1.5f, 4.5f, -3.9f, 3, 2, 1, 0f, 0f, 0f, 0f, 0f, 0f));
        outer.add(p("kneecap_left", Bone.LEFT_LEG, Slot.FEET, null, Material.GOLD,
                -1.5f, 4.5f, -3.9f, 3, 2, 1, 0f, 0f, 0f, 0f, 0f, 0f));

        // ===== INNER: the haidate thigh guards, worn with the legs slot =====
        List<Piece> inner = new ArrayList<>();
        inner.add(p("haidate_right", Bone.RIGHT_LEG, Slot.LEGS, null, Material.PLATE,
                -2.9f, 0.5f, -3.2f, 5, 7, 1, 0f, 0f, 0f, 0f, 0f, 0f));
        inner.add(p("haidate_left", Bone.LEFT_LEG, Slot.LEGS, null, Material.PLATE,
                -2.1f, 0.5f, -3.2f, 5, 7, 1, 0f, 0f, 0f, 0f, 0f, 0f));
        inner.add(p("haidate_side_right", Bone.RIGHT_LEG, Slot.LEGS, null, Material.LACING,
                -3.2f, 0.5f, -2.5f, 1, 6, 5, 0f, 0f, 0f, 0f, 0f, 0f));
        inner.add(p("haidate_side_left", Bone.LEFT_LEG, Slot.LEGS, null, Material.LACING,
                 2.2f, 0.5f, -2.5f, 1, 6, 5, 0f, 0f, 0f, 0f, 0f, 0f));

        // Each list packs from the same free areas from scratch, so OUTER and INNER coordinates
        // overlap and cannot share one texture image.
        pack(outer);
        pack(inner);

        // The lists cannot be changed, but each Piece's u and v stay writable fields.
        OUTER = Collections.unmodifiableList(outer);
        INNER = Collections.unmodifiableList(inner);
    }

    /**
     * Shelf-packs the pieces, tallest first, into the free texture areas and fills each piece's
     * u/v. Throws if the pieces do not fit.
     */
    static void pack(List<Piece> pieces) {
        // The top-left 64 by 32 block of the texture is never handed out by this packer.
        int[][] areas = { {64, 0, TEX_WIDTH, 64}, {0, 32, 64, TEX_HEIGHT} }; // {u0, v0, u1, v1}
        int ai = 0, cx = areas[0][0], cy = areas[0][1], shelf = 0;
        List<Piece> sorted = new ArrayList<>(pieces);
        // List.sort is stable, so pieces of equal height keep their add order. In OUTER the two
        // sode, 15 tall, come first: sode_right at u 64, v 0, and sode_left at u 82. Adding or
        // resizing any piece can shift the u/v of every piece packed after it.
        sorted.sort((a, b) -> Integer.compare(b.footprintHeight(), a.footprintHeight()));
        for (Piece piece : sorted) {
            int w = piece.footprintWidth(), h = piece.footprintHeight();
            for (;;) {
                int[] area = areas[ai];
                // A piece that overruns the area's right edge starts a new shelf below the tallest
                // piece placed on the current one.
                if (cx + w > area[2]) { cx = area[0]; cy += shelf; shelf = 0; }
                // The piece fits below the area's bottom edge, so it is placed here; otherwise
                // packing moves on to the next area.
                if (cy + h <= area[3]) break;
                // This runs in the static initializer, so an overflow makes ArmorGeometry fail to
                // load at all, naming the piece that did not fit.
                if (++ai >= areas.length) throw new IllegalStateException("Armour texture atlas full at " + piece.name);
                cx = areas[ai][0]; cy = areas[ai][1]; shelf = 0;
            }
            piece.u = cx;
            piece.v = cy;
            cx += w;
            shelf = Math.max(shelf, h);
        }
    }

    /** The crests shown for a look; unknown looks get the iron crest. */
    public static Set<Crest> crestsFor(String look) {
        // A switch on a null String throws NullPointerException, so look must not be null.
        return switch (look) {
            case "crimson_shogun", "netherite" -> Set.of(Crest.HORNS, Crest.FLAME);
            case "azure_daimyo", "diamond" -> Set.of(Crest.CRESCENT);
            // Two crests can show at once: a golden look gets the sun disk and rays plus the
            // kuwagata horns.
            case "golden_sun", "gold" -> Set.of(Crest.SUN, Crest.HORNS);
            case "verdant_forest" -> Set.of(Crest.LEAF);
            case "obsidian_shadow" -> Set.of(Crest.MASK);
            default -> Set.of(Crest.IRON);
        };
    }
}
