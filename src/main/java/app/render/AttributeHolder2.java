/*
 * Keeps a fixed set of attribute slots, each a public Object field whose name carries one integer
 * id, and fills them from a PropertyBag2 in a single pass. readAttributes walks the bag by index,
 * reads the key and value at each position, and a switch writes the value into the one field
 * numbered like that key. A key with no matching field ends the pass with an
 * IllegalStateException. Slots start null, the class never resets them, and any caller may read or
 * assign them directly, so a holder carries whatever the latest reads and assignments left behind.
 */
package app.render;

/**
 * With no declared constructor, instances come only from the implicit no-argument constructor, so
 * every slot begins as null. Afterwards a null slot can mean that no bag has supplied that id yet
 * or that a bag supplied null for it. The class keeps no flag or count to tell those two cases
 * apart, so callers that care must track that themselves.
 */
public final class AttributeHolder2 {

   /**
    * attr240 through attr261 form an unbroken run of 22 ids. readAttributes maps each id N in this
    * run to attrN, so a bag key of 250 lands in attr250 and nowhere else. The order of
    * declarations in the class has no effect on that mapping, which lives only in the switch
    * cases.
    */
   public Object attr240;
   public Object attr241;
   public Object attr242;
   public Object attr243;
   public Object attr244;
   public Object attr245;
   public Object attr246;
   public Object attr247;
   public Object attr248;
   public Object attr249;
   public Object attr250;
   public Object attr251;
   public Object attr252;
   public Object attr253;
   public Object attr254;
   public Object attr255;
   public Object attr256;
   public Object attr257;
   public Object attr258;
   public Object attr259;
   public Object attr260;
   public Object attr261;
   /**
    * Id 262 has no slot, so the run resumes at 263 and continues through 270. A bag carrying key
    * 262 falls through to the default branch of readAttributes and throws, rather than being
    * stored or skipped.
    */
   public Object attr263;
   public Object attr264;
   public Object attr265;
   public Object attr266;
   public Object attr267;
   public Object attr268;
   public Object attr269;
   public Object attr270;
   /**
    * attr277 and attr279 stand alone, with 271 to 276 and 278 left without slots. Keys in those
    * holes are rejected by readAttributes with the same exception as any other unmatched id.
    */
   public Object attr277;
   public Object attr279;
   /**
    * attr282 through attr287 cover six consecutive ids, while 280 and 281 have no fields. A bag
    * key of 281 therefore throws even though ids on both sides of it are accepted.
    */
   public Object attr282;
   public Object attr283;
   public Object attr284;
   public Object attr285;
   public Object attr286;
   public Object attr287;
   /**
    * After 287 the next accepted id is 313, so every key from 288 to 312 has no slot here. 314 and
    * 315 are skipped as well, and the run picks up again at 316 and ends at 319.
    */
   public Object attr313;
   public Object attr316;
   public Object attr317;
   public Object attr318;
   public Object attr319;
   /**
    * Ids 325 through 344 form a run of 20 slots, with 320 to 324 left out before it. Each switch
    * case writes the value into its slot without checking its type. Whatever Object the bag hands
    * over is kept as is, and a caller that needs a specific type has to cast when reading.
    */
   public Object attr325;
   public Object attr326;
   public Object attr327;
   public Object attr328;
   public Object attr329;
   public Object attr330;
   public Object attr331;
   public Object attr332;
   public Object attr333;
   public Object attr334;
   public Object attr335;
   public Object attr336;
   public Object attr337;
   public Object attr338;
   public Object attr339;
   public Object attr340;
   public Object attr341;
   public Object attr342;
   public Object attr343;
   public Object attr344;
   /**
    * attr378 opens a section that runs on to attr423, broken only by the holes at 390 and 413.
    * Keys from 345 to 377 lie outside every case and throw.
    */
   public Object attr378;
   public Object attr379;
   public Object attr380;
   public Object attr381;
   public Object attr382;
   public Object attr383;
   public Object attr384;
   public Object attr385;
   public Object attr386;
   public Object attr387;
   public Object attr388;
   public Object attr389;
   /**
    * 390 is the missing id between these two runs. A key of 389 fills attr389 and a key of 391
    * fills attr391, but a key of 390 ends the whole read with an IllegalStateException.
    */
   public Object attr391;
   public Object attr392;
   public Object attr393;
   public Object attr394;
   public Object attr395;
   public Object attr396;
   public Object attr397;
   public Object attr398;
   public Object attr399;
   public Object attr400;
   public Object attr401;
   public Object attr402;
   public Object attr403;
   public Object attr404;
   public Object attr405;
   public Object attr406;
   public Object attr407;
   public Object attr408;
   public Object attr409;
   public Object attr410;
   public Object attr411;
   public Object attr412;
   /**
    * 413 has no field, so accepted ids pick up again at 414 and stop at 423. Every id from 424
    * through 440 is unmatched.
    */
   public Object attr414;
   public Object attr415;
   public Object attr416;
   public Object attr417;
   public Object attr418;
   public Object attr419;
   public Object attr420;
   public Object attr421;
   public Object attr422;
   public Object attr423;
   /**
    * attr441 to attr452 make up the next block. Assigning these fields directly bypasses
    * readAttributes entirely. A later read whose bag carries the same id overwrites what was
    * assigned, and a read without that id leaves the assignment in place.
    */
   public Object attr441;
   public Object attr442;
   public Object attr443;
   public Object attr444;
   public Object attr445;
   public Object attr446;
   public Object attr447;
   public Object attr448;
   public Object attr449;
   public Object attr450;
   public Object attr451;
   public Object attr452;
   /**
    * 453 is the hole before this run of 454 through 471. A key of 453 throws, while 452 and 454
    * are each stored in their own slot.
    */
   public Object attr454;
   public Object attr455;
   public Object attr456;
   public Object attr457;
   public Object attr458;
   public Object attr459;
   public Object attr460;
   public Object attr461;
   public Object attr462;
   public Object attr463;
   public Object attr464;
   public Object attr465;
   public Object attr466;
   public Object attr467;
   public Object attr468;
   public Object attr469;
   public Object attr470;
   public Object attr471;
   /**
    * 472 is skipped, so this block holds 473 through 482. The following ids, 483 through 502, have
    * no cases and would stop a read.
    */
   public Object attr473;
   public Object attr474;
   public Object attr475;
   public Object attr476;
   public Object attr477;
   public Object attr478;
   public Object attr479;
   public Object attr480;
   public Object attr481;
   public Object attr482;
   /**
    * attr503 through attr539 form the longest unbroken run in the class, 37 ids in all. As with
    * every slot, a bag holding the same key twice leaves the value from the later index, since
    * each match is a plain overwrite.
    */
   public Object attr503;
   public Object attr504;
   public Object attr505;
   public Object attr506;
   public Object attr507;
   public Object attr508;
   public Object attr509;
   public Object attr510;
   public Object attr511;
   public Object attr512;
   public Object attr513;
   public Object attr514;
   public Object attr515;
   public Object attr516;
   public Object attr517;
   public Object attr518;
   public Object attr519;
   public Object attr520;
   public Object attr521;
   public Object attr522;
   public Object attr523;
   public Object attr524;
   public Object attr525;
   public Object attr526;
   public Object attr527;
   public Object attr528;
   public Object attr529;
   public Object attr530;
   public Object attr531;
   public Object attr532;
   public Object attr533;
   public Object attr534;
   public Object attr535;
   public Object attr536;
   public Object attr537;
   public Object attr538;
   public Object attr539;
   /**
    * 574 through 587 follow an unmatched stretch from 540 to 573. The fourteen ids here map
    * one-to-one onto their fields, so a key of 580 fills attr580 and touches no neighbour.
    */
   public Object attr574;
   public Object attr575;
   public Object attr576;
   public Object attr577;
   public Object attr578;
   public Object attr579;
   public Object attr580;
   public Object attr581;
   public Object attr582;
   public Object attr583;
   public Object attr584;
   public Object attr585;
   public Object attr586;
   public Object attr587;
   /**
    * 639 through 653 form a run of 15 slots. Ids 588 to 638 before them and 654 to 699 after them
    * are unmatched and throw.
    */
   public Object attr639;
   public Object attr640;
   public Object attr641;
   public Object attr642;
   public Object attr643;
   public Object attr644;
   public Object attr645;
   public Object attr646;
   public Object attr647;
   public Object attr648;
   public Object attr649;
   public Object attr650;
   public Object attr651;
   public Object attr652;
   public Object attr653;
   /**
    * 700 through 730 run unbroken for 31 ids, the second longest run after 503 to 539. Everything
    * from 731 to 762 after it has no case.
    */
   public Object attr700;
   public Object attr701;
   public Object attr702;
   public Object attr703;
   public Object attr704;
   public Object attr705;
   public Object attr706;
   public Object attr707;
   public Object attr708;
   public Object attr709;
   public Object attr710;
   public Object attr711;
   public Object attr712;
   public Object attr713;
   public Object attr714;
   public Object attr715;
   public Object attr716;
   public Object attr717;
   public Object attr718;
   public Object attr719;
   public Object attr720;
   public Object attr721;
   public Object attr722;
   public Object attr723;
   public Object attr724;
   public Object attr725;
   public Object attr726;
   public Object attr727;
   public Object attr728;
   public Object attr729;
   public Object attr730;
   /**
    * 763 to 767 is the first of three short runs, split from the next by the unmatched ids 768 to
    * 770.
    */
   public Object attr763;
   public Object attr764;
   public Object attr765;
   public Object attr766;
   public Object attr767;
   /**
    * 771 to 774 is the middle run. 775 and 776 after it have no slots, so a bag key of 775 throws
    * even though 774 and 777 are both accepted.
    */
   public Object attr771;
   public Object attr772;
   public Object attr773;
   public Object attr774;
   /**
    * 777 to 780 ends this group. The following ids, 781 through 821, are all outside the switch.
    */
   public Object attr777;
   public Object attr778;
   public Object attr779;
   public Object attr780;
   /**
    * 822 through 830 sit just before the single missing id 831. A key of 831 aborts the read at
    * the index where it appears.
    */
   public Object attr822;
   public Object attr823;
   public Object attr824;
   public Object attr825;
   public Object attr826;
   public Object attr827;
   public Object attr828;
   public Object attr829;
   public Object attr830;
   /**
    * 832 through 837 continue past the hole at 831. From 838 to 888 no id is accepted.
    */
   public Object attr832;
   public Object attr833;
   public Object attr834;
   public Object attr835;
   public Object attr836;
   public Object attr837;
   /**
    * 889 through 904 are followed by the hole at 905 to 908. The block then resumes with the run
    * starting at attr909.
    */
   public Object attr889;
   public Object attr890;
   public Object attr891;
   public Object attr892;
   public Object attr893;
   public Object attr894;
   public Object attr895;
   public Object attr896;
   public Object attr897;
   public Object attr898;
   public Object attr899;
   public Object attr900;
   public Object attr901;
   public Object attr902;
   public Object attr903;
   public Object attr904;
   /**
    * 909 through 926 run for 18 ids. Ids 927 to 936 after them have no case.
    */
   public Object attr909;
   public Object attr910;
   public Object attr911;
   public Object attr912;
   public Object attr913;
   public Object attr914;
   public Object attr915;
   public Object attr916;
   public Object attr917;
   public Object attr918;
   public Object attr919;
   public Object attr920;
   public Object attr921;
   public Object attr922;
   public Object attr923;
   public Object attr924;
   public Object attr925;
   public Object attr926;
   /**
    * 937 and 938 form a pair, with 927 to 936 unmatched before them and 939 to 943 unmatched after
    * them.
    */
   public Object attr937;
   public Object attr938;
   /**
    * 944 through 959 close the ids below 1000. From 960 on, accepted ids become sparse, with
    * single slots and short runs spread up to 1991.
    */
   public Object attr944;
   public Object attr945;
   public Object attr946;
   public Object attr947;
   public Object attr948;
   public Object attr949;
   public Object attr950;
   public Object attr951;
   public Object attr952;
   public Object attr953;
   public Object attr954;
   public Object attr955;
   public Object attr956;
   public Object attr957;
   public Object attr958;
   public Object attr959;
   /**
    * attr1087 is a lone slot, so keys 1086 and 1088 both fall into the default branch and throw.
    */
   public Object attr1087;
   /**
    * 1280 through 1289 form a run of ten. No key from 1290 to 1339 is accepted.
    */
   public Object attr1280;
   public Object attr1281;
   public Object attr1282;
   public Object attr1283;
   public Object attr1284;
   public Object attr1285;
   public Object attr1286;
   public Object attr1287;
   public Object attr1288;
   public Object attr1289;
   /**
    * 1340 through 1343 are four consecutive slots. After them the next accepted id is 1728.
    */
   public Object attr1340;
   public Object attr1341;
   public Object attr1342;
   public Object attr1343;
   /**
    * 1728 to 1730 is a run of three, matched case by case in readAttributes like every other slot.
    */
   public Object attr1728;
   public Object attr1729;
   public Object attr1730;
   /**
    * 1790 to 1792 is another run of three. The ids around it, 1731 to 1789 and 1793 to 1854, are
    * unmatched.
    */
   public Object attr1790;
   public Object attr1791;
   public Object attr1792;
   /**
    * attr1855 is a single slot. Both 1854 and 1856 have no case.
    */
   public Object attr1855;
   /**
    * 1921 through 1928 form a run of eight after the unmatched stretch from 1856 to 1920.
    */
   public Object attr1921;
   public Object attr1922;
   public Object attr1923;
   public Object attr1924;
   public Object attr1925;
   public Object attr1926;
   public Object attr1927;
   public Object attr1928;
   /**
    * 1980 through 1991 are the last run before the jump to 4096. No key from 1992 through 4095 has
    * a case, so a bag using any of them fails.
    */
   public Object attr1980;
   public Object attr1981;
   public Object attr1982;
   public Object attr1983;
   public Object attr1984;
   public Object attr1985;
   public Object attr1986;
   public Object attr1987;
   public Object attr1988;
   public Object attr1989;
   public Object attr1990;
   public Object attr1991;
   /**
    * From 4096 the ids form a separate block reaching 4162. Its first stretch covers 4096 to 4099,
    * and 4100 and 4101 have no slots.
    */
   public Object attr4096;
   public Object attr4097;
   public Object attr4098;
   public Object attr4099;
   /**
    * 4102 to 4104 follow, with 4105 as the next hole. A read fails on any such hole exactly as on
    * ids below 4096.
    */
   public Object attr4102;
   public Object attr4103;
   public Object attr4104;
   /**
    * 4106 through 4122 run unbroken for 17 ids, and 4123 after them is unmatched.
    */
   public Object attr4106;
   public Object attr4107;
   public Object attr4108;
   public Object attr4109;
   public Object attr4110;
   public Object attr4111;
   public Object attr4112;
   public Object attr4113;
   public Object attr4114;
   public Object attr4115;
   public Object attr4116;
   public Object attr4117;
   public Object attr4118;
   public Object attr4119;
   public Object attr4120;
   public Object attr4121;
   public Object attr4122;
   /**
    * 4124 through 4132 close this stretch. Ids 4133 to 4139 have no slots.
    */
   public Object attr4124;
   public Object attr4125;
   public Object attr4126;
   public Object attr4127;
   public Object attr4128;
   public Object attr4129;
   public Object attr4130;
   public Object attr4131;
   public Object attr4132;
   /**
    * 4140 through 4149 follow the unmatched ids 4133 to 4139, and 4150 to 4153 after them are
    * unmatched too.
    */
   public Object attr4140;
   public Object attr4141;
   public Object attr4142;
   public Object attr4143;
   public Object attr4144;
   public Object attr4145;
   public Object attr4146;
   public Object attr4147;
   public Object attr4148;
   public Object attr4149;
   /**
    * attr4 is declared here, between the 4000 ids, and is the only id below 118 that
    * readAttributes accepts. Its case sits in a nested switch inside the default branch, yet the
    * effect is the same as for any other case. A key of 4 fills attr4, while every other key below
    * 118, negative ones included, throws.
    */
   public Object attr4;
   /**
    * 4154, 4155, 4157 and 4162 are single slots, with 4156 and 4158 to 4161 unmatched. 4162 is the
    * highest id with a case, so any larger key throws.
    */
   public Object attr4154;
   public Object attr4155;
   public Object attr4157;
   public Object attr4162;
   /**
    * attr118 through attr142 hold the lowest run after attr4, 25 ids, though they are declared
    * after the 4000 block. The switch handles them first, but since cases match by value, the
    * order of fields or cases does not change which slot a key reaches.
    */
   public Object attr118;
   public Object attr119;
   public Object attr120;
   public Object attr121;
   public Object attr122;
   public Object attr123;
   public Object attr124;
   public Object attr125;
   public Object attr126;
   public Object attr127;
   public Object attr128;
   public Object attr129;
   public Object attr130;
   public Object attr131;
   public Object attr132;
   public Object attr133;
   public Object attr134;
   public Object attr135;
   public Object attr136;
   public Object attr137;
   public Object attr138;
   public Object attr139;
   public Object attr140;
   public Object attr141;
   public Object attr142;
   /**
    * 187 through 198 finish the numbered fields. Ids 143 to 186 before this run and 199 to 239
    * after it have no cases.
    */
   public Object attr187;
   public Object attr188;
   public Object attr189;
   public Object attr190;
   public Object attr191;
   public Object attr192;
   public Object attr193;
   public Object attr194;
   public Object attr195;
   public Object attr196;
   public Object attr197;
   public Object attr198;
   /**
    * The noDrilldown and noResize frame locks have no attribute id, so readAttributes never sets
    * them; only direct assignment does.
    */
   public Object noDrilldown;
   /**
    * Like noDrilldown, this value survives any number of readAttributes calls unchanged and can be
    * altered only by a caller's own assignment.
    */
   public Object noResize;

   // Stores each attribute value in the field for its id; an unknown id throws.
   public final void readAttributes(PropertyBag2 bag) {
      // The count is read once before the loop, so the bound stays at that value for the whole
      // pass. A count of zero or less makes the method return without touching any slot. No null
      // check is made on bag, so a null bag fails here with a NullPointerException before any slot
      // changes.
      int count = bag.attributeCount();

      // Indices run from 0 up to count minus 1 in order. With keys [250, 4, 250] and values [a, b,
      // c], attr250 first gets a, then attr4 gets b, and attr250 is then overwritten with c. The
      // last occurrence of a repeated key always wins.
      for(int index = 0; index < count; ++index) {
         // The key decides the target slot and is used only by the switch, never stored. The
         // holder therefore keeps no record of which ids any bag supplied.
         int id = bag.getKey(index);
         // The value is fetched before the key is checked, so it is read even at an index whose
         // key then throws. It is stored by reference with no copy or conversion, and a null value
         // clears the matching slot.
         Object value = bag.getValue(index);
         // Each case writes exactly one slot whose number equals its label and then breaks, so no
         // case falls through into the next. Adding an id needs both a field and a case here,
         // because a field with no case can never be filled from a bag.
         switch(id) {
         // Nothing is cleared before the switch runs, so slots whose ids are absent from this bag
         // keep what an earlier read or assignment left. Reading {118: x} and then {119: y} into
         // one holder leaves attr118 as x and attr119 as y.
         case 118:
            this.attr118 = value;
            break;
         case 119:
            this.attr119 = value;
            break;
         case 120:
            this.attr120 = value;
            break;
         case 121:
            this.attr121 = value;
            break;
         case 122:
            this.attr122 = value;
            break;
         case 123:
            this.attr123 = value;
            break;
         case 124:
            this.attr124 = value;
            break;
         case 125:
            this.attr125 = value;
            break;
         case 126:
            this.attr126 = value;
            break;
         case 127:
            this.attr127 = value;
            break;
         case 128:
            this.attr128 = value;
            break;
         case 129:
            this.attr129 = value;
            break;
         case 130:
            this.attr130 = value;
            break;
         case 131:
            this.attr131 = value;
            break;
         case 132:
            this.attr132 = value;
            break;
         case 133:
            this.attr133 = value;
            break;
         case 134:
            this.attr134 = value;
            break;
         case 135:
            this.attr135 = value;
            break;
         case 136:
            this.attr136 = value;
            break;
         case 137:
            this.attr137 = value;
            break;
         case 138:
            this.attr138 = value;
            break;
         case 139:
            this.attr139 = value;
            break;
         case 140:
            this.attr140 = value;
            break;
         case 141:
            this.attr141 = value;
            break;
         case 142:
            this.attr142 = value;
            break;
         // The case labels climb in the same runs as the fields, 187 following 142 with nothing in
         // between. The lookup matches by value, so the listing order only helps reading.
         case 187:
            this.attr187 = value;
            break;
         case 188:
            this.attr188 = value;
            break;
         case 189:
            this.attr189 = value;
            break;
         case 190:
            this.attr190 = value;
            break;
         case 191:
            this.attr191 = value;
            break;
         case 192:
            this.attr192 = value;
            break;
         case 193:
            this.attr193 = value;
            break;
         case 194:
            this.attr194 = value;
            break;
         case 195:
            this.attr195 = value;
            break;
         case 196:
            this.attr196 = value;
            break;
         case 197:
            this.attr197 = value;
            break;
         case 198:
            this.attr198 = value;
            break;
         case 240:
            this.attr240 = value;
            break;
         case 241:
            this.attr241 = value;
            break;
         case 242:
            this.attr242 = value;
            break;
         case 243:
            this.attr243 = value;
            break;
         case 244:
            this.attr244 = value;
            break;
         case 245:
            this.attr245 = value;
            break;
         case 246:
            this.attr246 = value;
            break;
         case 247:
            this.attr247 = value;
            break;
         case 248:
            this.attr248 = value;
            break;
         case 249:
            this.attr249 = value;
            break;
         case 250:
            this.attr250 = value;
            break;
         case 251:
            this.attr251 = value;
            break;
         case 252:
            this.attr252 = value;
            break;
         case 253:
            this.attr253 = value;
            break;
         case 254:
            this.attr254 = value;
            break;
         case 255:
            this.attr255 = value;
            break;
         case 256:
            this.attr256 = value;
            break;
         case 257:
            this.attr257 = value;
            break;
         case 258:
            this.attr258 = value;
            break;
         case 259:
            this.attr259 = value;
            break;
         case 260:
            this.attr260 = value;
            break;
         case 261:
            this.attr261 = value;
            break;
         // 263 follows 261 directly, so the missing 262 shows up here as the absence of a case and
         // not as a special branch.
         case 263:
            this.attr263 = value;
            break;
         case 264:
            this.attr264 = value;
            break;
         case 265:
            this.attr265 = value;
            break;
         case 266:
            this.attr266 = value;
            break;
         case 267:
            this.attr267 = value;
            break;
         case 268:
            this.attr268 = value;
            break;
         case 269:
            this.attr269 = value;
            break;
         case 270:
            this.attr270 = value;
            break;
         case 277:
            this.attr277 = value;
            break;
         case 279:
            this.attr279 = value;
            break;
         case 282:
            this.attr282 = value;
            break;
         case 283:
            this.attr283 = value;
            break;
         case 284:
            this.attr284 = value;
            break;
         case 285:
            this.attr285 = value;
            break;
         case 286:
            this.attr286 = value;
            break;
         case 287:
            this.attr287 = value;
            break;
         case 313:
            this.attr313 = value;
            break;
         case 316:
            this.attr316 = value;
            break;
         case 317:
            this.attr317 = value;
            break;
         case 318:
            this.attr318 = value;
            break;
         case 319:
            this.attr319 = value;
            break;
         case 325:
            this.attr325 = value;
            break;
         case 326:
            this.attr326 = value;
            break;
         case 327:
            this.attr327 = value;
            break;
         case 328:
            this.attr328 = value;
            break;
         case 329:
            this.attr329 = value;
            break;
         case 330:
            this.attr330 = value;
            break;
         case 331:
            this.attr331 = value;
            break;
         case 332:
            this.attr332 = value;
            break;
         case 333:
            this.attr333 = value;
            break;
         case 334:
            this.attr334 = value;
            break;
         case 335:
            this.attr335 = value;
            break;
         case 336:
            this.attr336 = value;
            break;
         case 337:
            this.attr337 = value;
            break;
         case 338:
            this.attr338 = value;
            break;
         case 339:
            this.attr339 = value;
            break;
         case 340:
            this.attr340 = value;
            break;
         case 341:
            this.attr341 = value;
            break;
         case 342:
            this.attr342 = value;
            break;
         case 343:
            this.attr343 = value;
            break;
         case 344:
            this.attr344 = value;
            break;
         case 378:
            this.attr378 = value;
            break;
         case 379:
            this.attr379 = value;
            break;
         case 380:
            this.attr380 = value;
            break;
         case 381:
            this.attr381 = value;
            break;
         case 382:
            this.attr382 = value;
            break;
         case 383:
            this.attr383 = value;
            break;
         case 384:
            this.attr384 = value;
            break;
         case 385:
            this.attr385 = value;
            break;
         case 386:
            this.attr386 = value;
            break;
         case 387:
            this.attr387 = value;
            break;
         case 388:
            this.attr388 = value;
            break;
         case 389:
            this.attr389 = value;
            break;
         case 391:
            this.attr391 = value;
            break;
         case 392:
            this.attr392 = value;
            break;
         case 393:
            this.attr393 = value;
            break;
         case 394:
            this.attr394 = value;
            break;
         case 395:
            this.attr395 = value;
            break;
         case 396:
            this.attr396 = value;
            break;
         case 397:
            this.attr397 = value;
            break;
         case 398:
            this.attr398 = value;
            break;
         case 399:
            this.attr399 = value;
            break;
         case 400:
            this.attr400 = value;
            break;
         case 401:
            this.attr401 = value;
            break;
         case 402:
            this.attr402 = value;
            break;
         case 403:
            this.attr403 = value;
            break;
         case 404:
            this.attr404 = value;
            break;
         case 405:
            this.attr405 = value;
            break;
         case 406:
            this.attr406 = value;
            break;
         case 407:
            this.attr407 = value;
            break;
         case 408:
            this.attr408 = value;
            break;
         case 409:
            this.attr409 = value;
            break;
         case 410:
            this.attr410 = value;
            break;
         case 411:
            this.attr411 = value;
            break;
         case 412:
            this.attr412 = value;
            break;
         case 414:
            this.attr414 = value;
            break;
         case 415:
            this.attr415 = value;
            break;
         case 416:
            this.attr416 = value;
            break;
         case 417:
            this.attr417 = value;
            break;
         case 418:
            this.attr418 = value;
            break;
         case 419:
            this.attr419 = value;
            break;
         case 420:
            this.attr420 = value;
            break;
         case 421:
            this.attr421 = value;
            break;
         case 422:
            this.attr422 = value;
            break;
         case 423:
            this.attr423 = value;
            break;
         case 441:
            this.attr441 = value;
            break;
         case 442:
            this.attr442 = value;
            break;
         case 443:
            this.attr443 = value;
            break;
         case 444:
            this.attr444 = value;
            break;
         case 445:
            this.attr445 = value;
            break;
         case 446:
            this.attr446 = value;
            break;
         case 447:
            this.attr447 = value;
            break;
         case 448:
            this.attr448 = value;
            break;
         case 449:
            this.attr449 = value;
            break;
         case 450:
            this.attr450 = value;
            break;
         case 451:
            this.attr451 = value;
            break;
         case 452:
            this.attr452 = value;
            break;
         case 454:
            this.attr454 = value;
            break;
         case 455:
            this.attr455 = value;
            break;
         case 456:
            this.attr456 = value;
            break;
         case 457:
            this.attr457 = value;
            break;
         case 458:
            this.attr458 = value;
            break;
         case 459:
            this.attr459 = value;
            break;
         case 460:
            this.attr460 = value;
            break;
         case 461:
            this.attr461 = value;
            break;
         case 462:
            this.attr462 = value;
            break;
         case 463:
            this.attr463 = value;
            break;
         case 464:
            this.attr464 = value;
            break;
         case 465:
            this.attr465 = value;
            break;
         case 466:
            this.attr466 = value;
            break;
         case 467:
            this.attr467 = value;
            break;
         case 468:
            this.attr468 = value;
            break;
         case 469:
            this.attr469 = value;
            break;
         case 470:
            this.attr470 = value;
            break;
         case 471:
            this.attr471 = value;
            break;
         case 473:
            this.attr473 = value;
            break;
         case 474:
            this.attr474 = value;
            break;
         case 475:
            this.attr475 = value;
            break;
         case 476:
            this.attr476 = value;
            break;
         case 477:
            this.attr477 = value;
            break;
         case 478:
            this.attr478 = value;
            break;
         case 479:
            this.attr479 = value;
            break;
         case 480:
            this.attr480 = value;
            break;
         case 481:
            this.attr481 = value;
            break;
         case 482:
            this.attr482 = value;
            break;
         // The run for 503 to 539 is the longest stretch of consecutive cases. Each one still
         // writes only its own slot and stops at its break.
         case 503:
            this.attr503 = value;
            break;
         case 504:
            this.attr504 = value;
            break;
         case 505:
            this.attr505 = value;
            break;
         case 506:
            this.attr506 = value;
            break;
         case 507:
            this.attr507 = value;
            break;
         case 508:
            this.attr508 = value;
            break;
         case 509:
            this.attr509 = value;
            break;
         case 510:
            this.attr510 = value;
            break;
         case 511:
            this.attr511 = value;
            break;
         case 512:
            this.attr512 = value;
            break;
         case 513:
            this.attr513 = value;
            break;
         case 514:
            this.attr514 = value;
            break;
         case 515:
            this.attr515 = value;
            break;
         case 516:
            this.attr516 = value;
            break;
         case 517:
            this.attr517 = value;
            break;
         case 518:
            this.attr518 = value;
            break;
         case 519:
            this.attr519 = value;
            break;
         case 520:
            this.attr520 = value;
            break;
         case 521:
            this.attr521 = value;
            break;
         case 522:
            this.attr522 = value;
            break;
         case 523:
            this.attr523 = value;
            break;
         case 524:
            this.attr524 = value;
            break;
         case 525:
            this.attr525 = value;
            break;
         case 526:
            this.attr526 = value;
            break;
         case 527:
            this.attr527 = value;
            break;
         case 528:
            this.attr528 = value;
            break;
         case 529:
            this.attr529 = value;
            break;
         case 530:
            this.attr530 = value;
            break;
         case 531:
            this.attr531 = value;
            break;
         case 532:
            this.attr532 = value;
            break;
         case 533:
            this.attr533 = value;
            break;
         case 534:
            this.attr534 = value;
            break;
         case 535:
            this.attr535 = value;
            break;
         case 536:
            this.attr536 = value;
            break;
         case 537:
            this.attr537 = value;
            break;
         case 538:
            this.attr538 = value;
            break;
         case 539:
            this.attr539 = value;
            break;
         case 574:
            this.attr574 = value;
            break;
         case 575:
            this.attr575 = value;
            break;
         case 576:
            this.attr576 = value;
            break;
         case 577:
            this.attr577 = value;
            break;
         case 578:
            this.attr578 = value;
            break;
         case 579:
            this.attr579 = value;
            break;
         case 580:
            this.attr580 = value;
            break;
         case 581:
            this.attr581 = value;
            break;
         case 582:
            this.attr582 = value;
            break;
         case 583:
            this.attr583 = value;
            break;
         case 584:
            this.attr584 = value;
            break;
         case 585:
            this.attr585 = value;
            break;
         case 586:
            this.attr586 = value;
            break;
         case 587:
            this.attr587 = value;
            break;
         case 639:
            this.attr639 = value;
            break;
         case 640:
            this.attr640 = value;
            break;
         case 641:
            this.attr641 = value;
            break;
         case 642:
            this.attr642 = value;
            break;
         case 643:
            this.attr643 = value;
            break;
         case 644:
            this.attr644 = value;
            break;
         case 645:
            this.attr645 = value;
            break;
         case 646:
            this.attr646 = value;
            break;
         case 647:
            this.attr647 = value;
            break;
         case 648:
            this.attr648 = value;
            break;
         case 649:
            this.attr649 = value;
            break;
         case 650:
            this.attr650 = value;
            break;
         case 651:
            this.attr651 = value;
            break;
         case 652:
            this.attr652 = value;
            break;
         case 653:
            this.attr653 = value;
            break;
         case 700:
            this.attr700 = value;
            break;
         case 701:
            this.attr701 = value;
            break;
         case 702:
            this.attr702 = value;
            break;
         case 703:
            this.attr703 = value;
            break;
         case 704:
            this.attr704 = value;
            break;
         case 705:
            this.attr705 = value;
            break;
         case 706:
            this.attr706 = value;
            break;
         case 707:
            this.attr707 = value;
            break;
         case 708:
            this.attr708 = value;
            break;
         case 709:
            this.attr709 = value;
            break;
         case 710:
            this.attr710 = value;
            break;
         case 711:
            this.attr711 = value;
            break;
         case 712:
            this.attr712 = value;
            break;
         case 713:
            this.attr713 = value;
            break;
         case 714:
            this.attr714 = value;
            break;
         case 715:
            this.attr715 = value;
            break;
         case 716:
            this.attr716 = value;
            break;
         case 717:
            this.attr717 = value;
            break;
         case 718:
            this.attr718 = value;
            break;
         case 719:
            this.attr719 = value;
            break;
         case 720:
            this.attr720 = value;
            break;
         case 721:
            this.attr721 = value;
            break;
         case 722:
            this.attr722 = value;
            break;
         case 723:
            this.attr723 = value;
            break;
         case 724:
            this.attr724 = value;
            break;
         case 725:
            this.attr725 = value;
            break;
         case 726:
            this.attr726 = value;
            break;
         case 727:
            this.attr727 = value;
            break;
         case 728:
            this.attr728 = value;
            break;
         case 729:
            this.attr729 = value;
            break;
         case 730:
            this.attr730 = value;
            break;
         case 763:
            this.attr763 = value;
            break;
         case 764:
            this.attr764 = value;
            break;
         case 765:
            this.attr765 = value;
            break;
         case 766:
            this.attr766 = value;
            break;
         case 767:
            this.attr767 = value;
            break;
         case 771:
            this.attr771 = value;
            break;
         case 772:
            this.attr772 = value;
            break;
         case 773:
            this.attr773 = value;
            break;
         case 774:
            this.attr774 = value;
            break;
         case 777:
            this.attr777 = value;
            break;
         case 778:
            this.attr778 = value;
            break;
         case 779:
            this.attr779 = value;
            break;
         case 780:
            this.attr780 = value;
            break;
         case 822:
            this.attr822 = value;
            break;
         case 823:
            this.attr823 = value;
            break;
         case 824:
            this.attr824 = value;
            break;
         case 825:
            this.attr825 = value;
            break;
         case 826:
            this.attr826 = value;
            break;
         case 827:
            this.attr827 = value;
            break;
         case 828:
            this.attr828 = value;
            break;
         case 829:
            this.attr829 = value;
            break;
         case 830:
            this.attr830 = value;
            break;
         case 832:
            this.attr832 = value;
            break;
         case 833:
            this.attr833 = value;
            break;
         case 834:
            this.attr834 = value;
            break;
         case 835:
            this.attr835 = value;
            break;
         case 836:
            this.attr836 = value;
            break;
         case 837:
            this.attr837 = value;
            break;
         case 889:
            this.attr889 = value;
            break;
         case 890:
            this.attr890 = value;
            break;
         case 891:
            this.attr891 = value;
            break;
         case 892:
            this.attr892 = value;
            break;
         case 893:
            this.attr893 = value;
            break;
         case 894:
            this.attr894 = value;
            break;
         case 895:
            this.attr895 = value;
            break;
         case 896:
            this.attr896 = value;
            break;
         case 897:
            this.attr897 = value;
            break;
         case 898:
            this.attr898 = value;
            break;
         case 899:
            this.attr899 = value;
            break;
         case 900:
            this.attr900 = value;
            break;
         case 901:
            this.attr901 = value;
            break;
         case 902:
            this.attr902 = value;
            break;
         case 903:
            this.attr903 = value;
            break;
         case 904:
            this.attr904 = value;
            break;
         case 909:
            this.attr909 = value;
            break;
         case 910:
            this.attr910 = value;
            break;
         case 911:
            this.attr911 = value;
            break;
         case 912:
            this.attr912 = value;
            break;
         case 913:
            this.attr913 = value;
            break;
         case 914:
            this.attr914 = value;
            break;
         case 915:
            this.attr915 = value;
            break;
         case 916:
            this.attr916 = value;
            break;
         case 917:
            this.attr917 = value;
            break;
         case 918:
            this.attr918 = value;
            break;
         case 919:
            this.attr919 = value;
            break;
         case 920:
            this.attr920 = value;
            break;
         case 921:
            this.attr921 = value;
            break;
         case 922:
            this.attr922 = value;
            break;
         case 923:
            this.attr923 = value;
            break;
         case 924:
            this.attr924 = value;
            break;
         case 925:
            this.attr925 = value;
            break;
         case 926:
            this.attr926 = value;
            break;
         case 937:
            this.attr937 = value;
            break;
         case 938:
            this.attr938 = value;
            break;
         case 944:
            this.attr944 = value;
            break;
         case 945:
            this.attr945 = value;
            break;
         case 946:
            this.attr946 = value;
            break;
         case 947:
            this.attr947 = value;
            break;
         case 948:
            this.attr948 = value;
            break;
         case 949:
            this.attr949 = value;
            break;
         case 950:
            this.attr950 = value;
            break;
         case 951:
            this.attr951 = value;
            break;
         case 952:
            this.attr952 = value;
            break;
         case 953:
            this.attr953 = value;
            break;
         case 954:
            this.attr954 = value;
            break;
         case 955:
            this.attr955 = value;
            break;
         case 956:
            this.attr956 = value;
            break;
         case 957:
            this.attr957 = value;
            break;
         case 958:
            this.attr958 = value;
            break;
         case 959:
            this.attr959 = value;
            break;
         // 1087 is the first of the sparse ids above 959. Its case, like the short runs after it,
         // mirrors exactly one declared field.
         case 1087:
            this.attr1087 = value;
            break;
         case 1280:
            this.attr1280 = value;
            break;
         case 1281:
            this.attr1281 = value;
            break;
         case 1282:
            this.attr1282 = value;
            break;
         case 1283:
            this.attr1283 = value;
            break;
         case 1284:
            this.attr1284 = value;
            break;
         case 1285:
            this.attr1285 = value;
            break;
         case 1286:
            this.attr1286 = value;
            break;
         case 1287:
            this.attr1287 = value;
            break;
         case 1288:
            this.attr1288 = value;
            break;
         case 1289:
            this.attr1289 = value;
            break;
         case 1340:
            this.attr1340 = value;
            break;
         case 1341:
            this.attr1341 = value;
            break;
         case 1342:
            this.attr1342 = value;
            break;
         case 1343:
            this.attr1343 = value;
            break;
         case 1728:
            this.attr1728 = value;
            break;
         case 1729:
            this.attr1729 = value;
            break;
         case 1730:
            this.attr1730 = value;
            break;
         case 1790:
            this.attr1790 = value;
            break;
         case 1791:
            this.attr1791 = value;
            break;
         case 1792:
            this.attr1792 = value;
            break;
         case 1855:
            this.attr1855 = value;
            break;
         case 1921:
            this.attr1921 = value;
            break;
         case 1922:
            this.attr1922 = value;
            break;
         case 1923:
            this.attr1923 = value;
            break;
         case 1924:
            this.attr1924 = value;
            break;
         case 1925:
            this.attr1925 = value;
            break;
         case 1926:
            this.attr1926 = value;
            break;
         case 1927:
            this.attr1927 = value;
            break;
         case 1928:
            this.attr1928 = value;
            break;
         case 1980:
            this.attr1980 = value;
            break;
         case 1981:
            this.attr1981 = value;
            break;
         case 1982:
            this.attr1982 = value;
            break;
         case 1983:
            this.attr1983 = value;
            break;
         case 1984:
            this.attr1984 = value;
            break;
         case 1985:
            this.attr1985 = value;
            break;
         case 1986:
            this.attr1986 = value;
            break;
         case 1987:
            this.attr1987 = value;
            break;
         case 1988:
            this.attr1988 = value;
            break;
         case 1989:
            this.attr1989 = value;
            break;
         case 1990:
            this.attr1990 = value;
            break;
         case 1991:
            this.attr1991 = value;
            break;
         // Key 4096 reaches attr4096 and no other slot. The jump in labels from 1991 to 4096
         // changes nothing in the lookup beyond leaving every id between them unmatched.
         case 4096:
            this.attr4096 = value;
            break;
         case 4097:
            this.attr4097 = value;
            break;
         case 4098:
            this.attr4098 = value;
            break;
         case 4099:
            this.attr4099 = value;
            break;
         case 4102:
            this.attr4102 = value;
            break;
         case 4103:
            this.attr4103 = value;
            break;
         case 4104:
            this.attr4104 = value;
            break;
         case 4106:
            this.attr4106 = value;
            break;
         case 4107:
            this.attr4107 = value;
            break;
         case 4108:
            this.attr4108 = value;
            break;
         case 4109:
            this.attr4109 = value;
            break;
         case 4110:
            this.attr4110 = value;
            break;
         case 4111:
            this.attr4111 = value;
            break;
         case 4112:
            this.attr4112 = value;
            break;
         case 4113:
            this.attr4113 = value;
            break;
         case 4114:
            this.attr4114 = value;
            break;
         case 4115:
            this.attr4115 = value;
            break;
         case 4116:
            this.attr4116 = value;
            break;
         case 4117:
            this.attr4117 = value;
            break;
         case 4118:
            this.attr4118 = value;
            break;
         case 4119:
            this.attr4119 = value;
            break;
         case 4120:
            this.attr4120 = value;
            break;
         case 4121:
            this.attr4121 = value;
            break;
         case 4122:
            this.attr4122 = value;
            break;
         case 4124:
            this.attr4124 = value;
            break;
         case 4125:
            this.attr4125 = value;
            break;
         case 4126:
            this.attr4126 = value;
            break;
         case 4127:
            this.attr4127 = value;
            break;
         case 4128:
            this.attr4128 = value;
            break;
         case 4129:
            this.attr4129 = value;
            break;
         case 4130:
            this.attr4130 = value;
            break;
         case 4131:
            this.attr4131 = value;
            break;
         case 4132:
            this.attr4132 = value;
            break;
         case 4140:
            this.attr4140 = value;
            break;
         case 4141:
            this.attr4141 = value;
            break;
         case 4142:
            this.attr4142 = value;
            break;
         case 4143:
            this.attr4143 = value;
            break;
         case 4144:
            this.attr4144 = value;
            break;
         case 4145:
            this.attr4145 = value;
            break;
         case 4146:
            this.attr4146 = value;
            break;
         case 4147:
            this.attr4147 = value;
            break;
         case 4148:
            this.attr4148 = value;
            break;
         case 4149:
            this.attr4149 = value;
            break;
         // 4154 onward are the last outer cases. After 4162, any key that reaches the default
         // branch is checked only against 4.
         case 4154:
            this.attr4154 = value;
            break;
         case 4155:
            this.attr4155 = value;
            break;
         case 4157:
            this.attr4157 = value;
            break;
         case 4162:
            this.attr4162 = value;
            break;
         // Keys missed by every outer case come here, which includes 4 as well as every unmatched
         // id. The inner switch gives 4 its slot and sends all other keys to the throw.
         default:
            switch(id) {
            // The break leaves the inner switch, and since nothing follows it in the default
            // branch, the outer switch ends too. The loop then moves on to the next index as it
            // would after any outer case.
            case 4:
               this.attr4 = value;
               break;
            // Every key without a case lands here, for example 262, 5, or 5000.
            default:
               // The throw leaves the loop at once. Slots written for earlier indices keep their
               // new values, and later indices are never read. Keys [240, 262, 241] set attr240
               // and then throw, leaving attr241 as it was. The message does not name the key, so
               // from the exception alone a caller cannot tell which id failed or how far the read
               // got.
               throw new IllegalStateException("Unknown attribute.");
            }
         }
      }

   }
}
