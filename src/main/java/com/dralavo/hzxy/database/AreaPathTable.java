/*
 * Seeds and reads a two-level table of regions. insertArea writes the fixed areaObjects array into
 * the hzxy_areaPath SQLite table, and findArea returns the rows whose parent_id equals a given
 * value. Each row has a numeric id, a name, a comma-separated path from its top-level region down
 * to itself, and a parent id; top-level rows hold the text "province" in place of a parent id.
 * insertArea asks isHave, row by row, whether to insert, update or skip, and does all rows in one
 * transaction, so a failure partway leaves the table as it was. findArea returns null when the
 * query throws, for instance when the table does not exist yet, and an empty list when nothing
 * matches; closeDB is the null-tolerant close both methods share in their finally blocks.
 */
package com.dralavo.hzxy.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralavo.hzxy.model.AreaInfo;
import com.dralavo.hzxy.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the area hierarchy in hzxy_areaPath and serves it by parent id. Each public method that
 * opens the database takes MyOpenHelper.databaseLock and closes the database when done, except
 * deleteTableName, which takes the lock but leaves the database open.
 */
public class AreaPathTable {
    /**
     * Shared by every SQL string built in this class, so renaming the table here renames it for
     * all reads, writes and the drop.
     */
    public static String tableName = "hzxy_areaPath";
    /**
     * Column definition list, without the surrounding parentheses; none of the methods shown use
     * it. _id is the SQLite row key, while the id column holds the area id from areaObjects, which
     * is what isHave, the UPDATE and the queries match on.
     */
    public static String tableColumn = "_id integer primary key autoincrement," + "id bigint(20) NOT NULL,"
            + "createDate varchar(50) default NULL," + "modifyDate varchar(50) default NULL," + "name varchar(255) NOT NULL,"
            + "path varchar(20)," + "parent_id bigint(20) default NULL";


    /**
     * Seed rows as {id, name, path, parent}. A child's path is "parentId,ownId" and its parent is
     * the parent's numeric id, e.g. {2, ..., "1,2", 1} sits under id 1. Top-level rows use path
     * equal to their own id and the string "province" as parent. Cells are mixed Integer and
     * String because insertArea passes every cell through String.valueOf, so the integer path 63
     * in row 63 still becomes "63".
     */
    private Object[][] areaObjects = {
            {1, "北京", "1", "province"},
            {2, "东城区", "1,2", 1},
            {3, "西城区", "1,3", 1},
            {4, "崇文区", "1,4", 1},
            {5, "宣武区", "1,5", 1},
            {6, "朝阳区", "1,6", 1},
            {7, "丰台区", "1,7", 1},
            {8, "石景山区", "1,8", 1},
            {9, "海淀区", "1,9", 1},
            {10, "门头沟区", "1,10", 1},
            {11, "房山区", "1,11", 1},
            {12, "通州区", "1,12", 1},
            {13, "顺义区", "1,13", 1},
            {14, "昌平区", "1,14", 1},
            {15, "大兴区", "1,15", 1},
            {16, "怀柔区", "1,16", 1},
            {17, "平谷区", "1,17", 1},
            {18, "密云县", "1,18", 1},
            {19, "延庆县", "1,19", 1},
            {20, "天津", "20", "province"},
            {21, "和平区", "20,21", 20},
            {22, "河东区", "20,22", 20},
            {23, "河西区", "20,23", 20},
            {24, "南开区", "20,24", 20},
            {25, "河北区", "20,25", 20},
            {26, "红桥区", "20,26", 20},
            {27, "塘沽区", "20,27", 20},
            {28, "汉沽区", "20,28", 20},
            {29, "大港区", "20,29", 20},
            {30, "东丽区", "20,30", 20},
            {31, "西青区", "20,31", 20},
            {32, "津南区", "20,32", 20},
            {33, "北辰区", "20,33", 20},
            {34, "武清区", "20,34", 20},
            {35, "宝坻区", "20,35", 20},
            {36, "宁河县", "20,36", 20},
            {37, "静海县", "20,37", 20},
            {38, "蓟县", "20,38", 20},
            {39, "河北省", "39", "province"},
            {40, "石家庄市", "39,40", 39},
            {41, "唐山市", "39,41", 39},
            {42, "秦皇岛市", "39,42", 39},
            {43, "邯郸市", "39,43", 39},
            {44, "邢台市", "39,44", 39},
            {45, "保定市", "39,45", 39},
            {46, "张家口市", "39,46", 39},
            {47, "承德市", "39,47", 39},
            {48, "沧州市", "39,48", 39},
            {49, "廊坊市", "39,49", 39},
            {50, "衡水市", "39,50", 39},
            {51, "山西省", "51", "province"},
            {52, "太原市", "51,52", 51},
            {53, "大同市", "51,53", 51},
            {54, "阳泉市", "51,54", 51},
            {55, "长治市", "51,55", 51},
            {56, "晋城市", "51,56", 51},
            {57, "朔州市", "51,57", 51},
            {58, "晋中市", "51,58", 51},
            {59, "运城市", "51,59", 51},
            {60, "忻州市", "51,60", 51},
            {61, "临汾市", "51,61", 51},
            {62, "吕梁市", "51,62", 51},
            {63, "内蒙古自治区", 63, "province"},
            {64, "呼和浩特市", "63,64", 63},
            {65, "包头市", "63,65", 63},
            {66, "乌海市", "63,66", 63},
            {67, "赤峰市", "63,67", 63},
            {68, "通辽市", "63,68", 63},
            {69, "鄂尔多斯市", "63,69", 63},
            {70, "呼伦贝尔市", "63,70", 63},
            {71, "巴彦淖尔市", "63,71", 63},
            {72, "乌兰察布市", "63,72", 63},
            {73, "兴安盟", "63,73", 63},
            {74, "锡林郭勒盟", "63,74", 63},
            {75, "阿拉善盟", "63,75", 63},
            {76, "辽宁省", "76", "province"},
            {77, "沈阳市", "76,77", 76},
            {78, "大连市", "76,78", 76},
            {79, "鞍山市", "76,79", 76},
            {80, "抚顺市", "76,80", 76},
            {81, "本溪市", "76,81", 76},
            {82, "丹东市", "76,82", 76},
            {83, "锦州市", "76,83", 76},
            {84, "营口市", "76,84", 76},
            {85, "阜新市", "76,85", 76},
            {86, "辽阳市", "76,86", 76},
            {87, "盘锦市", "76,87", 76},
            {88, "铁岭市", "76,88", 76},
            {89, "朝阳市", "76,89", 76},
            {90, "葫芦岛市", "76,90", 76},
            {91, "吉林省", "91", "province"},
            {92, "长春市", "91,92", 91},
            {93, "吉林市", "91,93", 91},
            {94, "四平市", "91,94", 91},
            {95, "辽源市", "91,95", 91},
            {96, "通化市", "91,96", 91},
            {97, "白山市", "91,97", 91},
            {98, "松原市", "91,98", 91},
            {99, "白城市", "91,99", 91},
            {100, "延边朝鲜族自治州", "91,100", 91},
            {101, "黑龙江省", "101", "province"},
            {102, "哈尔滨市", "101,102", 101},
            {103, "齐齐哈尔市", "101,103", 101},
            {104, "鸡西市", "101,104", 101},
            {105, "鹤岗市", "101,105", 101},
            {106, "双鸭山市", "101,106", 101},
            {107, "大庆市", "101,107", 101},
            {108, "伊春市", "101,108", 101},
            {109, "佳木斯市", "101,109", 101},
            {110, "七台河市", "101,110", 101},
            {111, "牡丹江市", "101,111", 101},
            {112, "黑河市", "101,112", 101},
            {113, "绥化市", "101,113", 101},
            {114, "大兴安岭地区", "101,114", 101},
            {115, "上海市", "115", "province"},
            {116, "黄浦区", "115,116", 115},
            {117, "卢湾区", "115,117", 115},
            {118, "徐汇区", "115,118", 115},
            {119, "长宁区", "115,119", 115},
            {120, "静安区", "115,120", 115},
            {121, "普陀区", "115,121", 115},
            {122, "闸北区", "115,122", 115},
            {123, "虹口区", "115,123", 115},
            {124, "杨浦区", "115,124", 115},
            {125, "闵行区", "115,125", 115},
            {126, "宝山区", "115,126", 115},
            {127, "嘉定区", "115,127", 115},
            {128, "浦东新区", "115,128", 115},
            {129, "金山区", "115,129", 115},
            {130, "松江区", "115,130", 115},
            {131, "青浦区", "115,131", 115},
            {132, "南汇区", "115,132", 115},
            {133, "奉贤区", "115,133", 115},
            {134, "崇明县", "115,134", 115},
            {135, "江苏省", "135", "province"},
            {136, "南京市", "135,136", 135},
            {137, "无锡市", "135,137", 135},
            {138, "徐州市", "135,138", 135},
            {139, "常州市", "135,139", 135},
            {140, "苏州市", "135,140", 135},
            {141, "南通市", "135,141", 135},
            {142, "连云港市", "135,142", 135},
            {143, "淮安市", "135,143", 135},
            {144, "盐城市", "135,144", 135},
            {145, "扬州市", "135,145", 135},
            {146, "镇江市", "135,146", 135},
            {147, "泰州市", "135,147", 135},
            {148, "宿迁市", "135,148", 135},
            {149, "浙江省", "149", "province"},
            {150, "杭州市", "149,150", 149},
            {151, "宁波市", "149,151", 149},
            {152, "温州市", "149,152", 149},
            {153, "嘉兴市", "149,153", 149},
            {154, "湖州市", "149,154", 149},
            {155, "绍兴市", "149,155", 149},
            {156, "金华市", "149,156", 149},
            {157, "衢州市", "149,157", 149},
            {158, "舟山市", "149,158", 149},
            {159, "台州市", "149,159", 149},
            {160, "丽水市", "149,160", 149},
            {161, "安徽省", "161", "province"},
            {162, "合肥市", "161,162", 161},
            {163, "芜湖市", "161,163", 161},
            {164, "蚌埠市", "161,164", 161},
            {165, "淮南市", "161,165", 161},
            {166, "马鞍山市", "161,166", 161},
            {167, "淮北市", "161,167", 161},
            {168, "铜陵市", "161,168", 161},
            {169, "安庆市", "161,169", 161},
            {170, "黄山市", "161,170", 161},
            {171, "滁州市", "161,171", 161},
            {172, "阜阳市", "161,172", 161},
            {173, "宿州市", "161,173", 161},
            {174, "巢湖市", "161,174", 161},
            {175, "六安市", "161,175", 161},
            {176, "亳州市", "161,176", 161},
            {177, "池州市", "161,177", 161},
            {178, "宣城市", "161,178", 161},
            {179, "福建省", "179", "province"},
            {180, "福州市", "179,180", 179},
            {181, "厦门市", "179,181", 179},
            {182, "莆田市", "179,182", 179},
            {183, "三明市", "179,183", 179},
            {184, "泉州市", "179,184", 179},
            {185, "漳州市", "179,185", 179},
            {186, "南平市", "179,186", 179},
            {187, "龙岩市", "179,187", 179},
            {188, "宁德市", "179,188", 179},
            {189, "江西省", "189", "province"},
            {190, "南昌市", "189,190", 189},
            {191, "景德镇市", "189,191", 189},
            {192, "萍乡市", "189,192", 189},
            {193, "九江市", "189,193", 189},
            {194, "新余市", "189,194", 189},
            {195, "鹰潭市", "189,195", 189},
            {196, "赣州市", "189,196", 189},
            {197, "吉安市", "189,197", 189},
            {198, "宜春市", "189,198", 189},
            {199, "抚州市", "189,199", 189},
            {200, "上饶市", "189,200", 189},
            {201, "山东省", "201", "province"},
            {202, "济南市", "201,202", 201},
            {203, "青岛市", "201,203", 201},
            {204, "淄博市", "201,204", 201},
            {205, "枣庄市", "201,205", 201},
            {206, "东营市", "201,206", 201},
            {207, "烟台市", "201,207", 201},
            {208, "潍坊市", "201,208", 201},
            {209, "济宁市", "201,209", 201},
            {210, "泰安市", "201,210", 201},
            {211, "威海市", "201,211", 201},
            {212, "日照市", "201,212", 201},
            {213, "莱芜市", "201,213", 201},
            {214, "临沂市", "201,214", 201},
            {215, "德州市", "201,215", 201},
            {216, "聊城市", "201,216", 201},
            {217, "滨州市", "201,217", 201},
            {218, "荷泽市", "201,218", 201},
            {219, "河南省", "219", "province"},
            {220, "郑州市", "219,220", 219},
            {221, "开封市", "219,221", 219},
            {222, "洛阳市", "219,222", 219},
            {223, "平顶山市", "219,223", 219},
            {224, "安阳市", "219,224", 219},
            {225, "鹤壁市", "219,225", 219},
            {226, "新乡市", "219,226", 219},
            {227, "焦作市", "219,227", 219},
            {228, "濮阳市", "219,228", 219},
            {229, "许昌市", "219,229", 219},
            {230, "漯河市", "219,230", 219},
            {231, "三门峡市", "219,231", 219},
            {232, "南阳市", "219,232", 219},
            {233, "商丘市", "219,233", 219},
            {234, "信阳市", "219,234", 219},
            {235, "周口市", "219,235", 219},
            {236, "驻马店市", "219,236", 219},
            {237, "湖北省", "237", "province"},
            {238, "武汉市", "237,238", 237},
            {239, "黄石市", "237,239", 237},
            {240, "十堰市", "237,240", 237},
            {241, "宜昌市", "237,241", 237},
            {242, "襄樊市", "237,242", 237},
            {243, "鄂州市", "237,243", 237},
            {244, "荆门市", "237,244", 237},
            {245, "孝感市", "237,245", 237},
            {246, "荆州市", "237,246", 237},
            {247, "黄冈市", "237,247", 237},
            {248, "咸宁市", "237,248", 237},
            {249, "随州市", "237,249", 237},
            {250, "湖南省", "250", "province"},
            {251, "长沙市", "250,251", 250},
            {252, "株洲市", "250,252", 250},
            {253, "湘潭市", "250,253", 250},
            {254, "衡阳市", "250,254", 250},
            {255, "邵阳市", "250,255", 250},
            {256, "岳阳市", "250,256", 250},
            {257, "常德市", "250,257", 250},
            {258, "张家界市", "250,258", 250},
            {259, "益阳市", "250,259", 250},
            {260, "郴州市", "250,260", 250},
            {261, "永州市", "250,261", 250},
            {262, "怀化市", "250,262", 250},
            {263, "娄底市", "250,263", 250},
            {264, "湘西土家族苗族自治州", "250,264", 250},
            {265, "广东省", "265", "province"},
            {266, "广州市", "265,266", 265},
            {267, "韶关市", "265,267", 265},
            {268, "深圳市", "265,268", 265},
            {269, "珠海市", "265,269", 265},
            {270, "汕头市", "265,270", 265},
            {271, "佛山市", "265,271", 265},
            {272, "江门市", "265,272", 265},
            {273, "湛江市", "265,273", 265},
            {274, "茂名市", "265,274", 265},
            {275, "肇庆市", "265,275", 265},
            {276, "惠州市", "265,276", 265},
            {277, "梅州市", "265,277", 265},
            {278, "汕尾市", "265,278", 265},
            {279, "河源市", "265,279", 265},
            {280, "阳江市", "265,280", 265},
            {281, "清远市", "265,281", 265},
            {282, "东莞市", "265,282", 265},
            {283, "中山市", "265,283", 265},
            {284, "潮州市", "265,284", 265},
            {285, "揭阳市", "265,285", 265},
            {286, "云浮市", "265,286", 265},
            {287, "广西壮族自治区", "287", "province"},
            {288, "南宁市", "287,288", 287},
            {289, "柳州市", "287,289", 287},
            {290, "桂林市", "287,290", 287},
            {291, "梧州市", "287,291", 287},
            {292, "北海市", "287,292", 287},
            {293, "防城港市", "287,293", 287},
            {294, "钦州市", "287,294", 287},
            {295, "贵港市", "287,295", 287},
            {296, "玉林市", "287,296", 287},
            {297, "百色市", "287,297", 287},
            {298, "贺州市", "287,298", 287},
            {299, "河池市", "287,299", 287},
            {300, "来宾市", "287,300", 287},
            {301, "崇左市", "287,301", 287},
            {302, "海南省", "302", "province"},
            {303, "海口市", "302,303", 302},
            {304, "三亚市", "302,304", 302},
            {305, "重庆市", "305", "province"},
            {306, "万州区", "305,306", 305},
            {307, "涪陵区", "305,307", 305},
            {308, "渝中区", "305,308", 305},
            {309, "大渡口区", "305,309", 305},
            {310, "江北区", "305,310", 305},
            {311, "沙坪坝区", "305,311", 305},
            {312, "九龙坡区", "305,312", 305},
            {313, "南岸区", "305,313", 305},
            {314, "北碚区", "305,314", 305},
            {315, "万盛区", "305,315", 305},
            {316, "双桥区", "305,316", 305},
            {317, "渝北区", "305,317", 305},
            {318, "巴南区", "305,318", 305},
            {319, "黔江区", "305,319", 305},
            {320, "长寿区", "305,320", 305},
            {321, "江津市", "305,321", 305},
            {322, "合川市", "305,322", 305},
            {323, "永川市", "305,323", 305},
            {324, "南川市", "305,324", 305},
            {325, "四川省", "325", "province"},
            {326, "成都市", "325,326", 325},
            {327, "自贡市", "325,327", 325},
            {328, "攀枝花市", "325,328", 325},
            {329, "泸州市", "325,329", 325},
            {330, "德阳市", "325,330", 325},
            {331, "绵阳市", "325,331", 325},
            {332, "广元市", "325,332", 325},
            {333, "遂宁市", "325,333", 325},
            {334, "内江市", "325,334", 325},
            {335, "乐山市", "325,335", 325},
            {336, "南充市", "325,336", 325},
            {337, "眉山市", "325,337", 325},
            {338, "宜宾市", "325,338", 325},
            {339, "广安市", "325,339", 325},
            {340, "达州市", "325,340", 325},
            {341, "雅安市", "325,341", 325},
            {342, "巴中市", "325,342", 325},
            {343, "资阳市", "325,343", 325},
            {344, "贵州省", "344", "province"},
            {345, "贵阳市", "344,345", 344},
            {346, "六盘水市", "344,346", 344},
            {347, "遵义市", "344,347", 344},
            {348, "安顺市", "344,348", 344},
            {349, "铜仁地区", "344,349", 344},
            {350, "毕节地区", "344,350", 344},
            {351, "云南省", "351", "province"},
            {352, "昆明市", "351,352", 351},
            {353, "曲靖市", "351,353", 351},
            {354, "玉溪市", "351,354", 351},
            {355, "保山市", "351,355", 351},
            {356, "昭通市", "351,356", 351},
            {357, "丽江市", "351,357", 351},
            {358, "思茅市", "351,358", 351},
            {359, "临沧市", "351,359", 351},
            {360, "西藏自治区", "360", "province"},
            {361, "拉萨市", "360,361", 360},
            {362, "昌都地区", "360,362", 360},
            {363, "山南地区", "360,363", 360},
            {364, "日喀则地区", "360,364", 360},
            {365, "那曲地区", "360,365", 360},
            {366, "阿里地区", "360,366", 360},
            {367, "林芝地区", "360,367", 360},
            {368, "陕西省", "368", "province"},
            {369, "西安市", "368,369", 368},
            {370, "铜川市", "368,370", 368},
            {371, "宝鸡市", "368,371", 368},
            {372, "咸阳市", "368,372", 368},
            {373, "渭南市", "368,373", 368},
            {374, "延安市", "368,374", 368},
            {375, "汉中市", "368,375", 368},
            {376, "榆林市", "368,376", 368},
            {377, "安康市", "368,377", 368},
            {378, "商洛市", "368,378", 368},
            {379, "甘肃省", "379", "province"},
            {380, "兰州市", "379,380", 379},
            {381, "嘉峪关市", "379,381", 379},
            {382, "金昌市", "379,382", 379},
            {383, "白银市", "379,383", 379},
            {384, "天水市", "379,384", 379},
            {385, "武威市", "379,385", 379},
            {386, "张掖市", "379,386", 379},
            {387, "平凉市", "379,387", 379},
            {388, "酒泉市", "379,388", 379},
            {389, "庆阳市", "379,389", 379},
            {390, "定西市", "379,390", 379},
            {391, "陇南市", "379,391", 379},
            {392, "临夏回族自治州", "379,392", 379},
            {393, "青海省", "393", "province"},
            {394, "西宁市", "393,394", 393},
            {395, "海东地区", "393,395", 393},
            {396, "海北藏族自治州", "393,396", 393},
            {397, "黄南藏族自治州", "393,397", 393},
            {398, "海南藏族自治州", "393,398", 393},
            {399, "果洛藏族自治州", "393,399", 393},
            {400, "玉树藏族自治州", "393,400", 393},
            {401, "宁夏回族自治区", "401", "province"},
            {402, "银川市", "401,402", 401},
            {403, "石嘴山市", "401,403", 401},
            {404, "吴忠市", "401,404", 401},
            {405, "固原市", "401,405", 401},
            {406, "中卫市", "401,406", 401},
            {407, "新疆维吾尔自治区", "407", "province"},
            {408, "乌鲁木齐市", "407,408", 407},
            {409, "克拉玛依市", "407,409", 407},
            {410, "吐鲁番地区", "407,410", 407},
            {411, "哈密地区", "407,411", 407},
            {412, "昌吉回族自治州", "407,412", 407},
            {413, "博尔塔拉蒙古自治州", "407,413", 407},
            {414, "喀什地区", "407,414", 407},
            {415, "和田地区", "407,415", 407},
            {416, "伊犁哈萨克自治州", "407,416", 407},
            {417, "克孜勒苏柯尔克孜自治州", "407,417", 407},
            {418, "台湾省", "418", "province"},
            {419, "香港特别行政区", "419", "province"},
            {420, "澳门特别行政区", "420", "province"}};

    /**
     * 根据数组objects来填充数据
     *
     * @param updateFlag true代表找到肯定更新，false表示找到也不更新
     */
    public void insertArea(boolean updateFlag) {

        // Held for the whole seed, so a findArea or deleteTableName on another thread cannot
        // interleave with the partly written transaction.
        synchronized (MyOpenHelper.databaseLock) {

            // Declared outside the try so the finally block can close it; it stays null if
            // getWritableDatabase throws, which closeDB tolerates.
            SQLiteDatabase db = null;
            try {
                // If opening fails, control jumps to the outer catch, no transaction is started,
                // and endTransaction is never reached.
                db = MyOpenHelper.getInstance().getWritableDatabase();
                // One transaction for all rows: the inner finally's endTransaction commits only if
                // setTransactionSuccessful was reached, otherwise it rolls back every row written
                // so far.
                db.beginTransaction();

                // The whole array is converted before any SQL runs, so a bad cell fails here,
                // before the inner try, and the outer catch and finally take over.
                List<AreaInfo> areaInfoList = new ArrayList<AreaInfo>();
                for (int i = 0; i < areaObjects.length; i++) {
                    AreaInfo areaInfo = new AreaInfo();
                    // String.valueOf turns Integer cells into their decimal text, e.g. 40 becomes
                    // "40", so ids are bound to SQL as strings.
                    areaInfo.setId(String.valueOf(areaObjects[i][0]));
                    areaInfo.setName(String.valueOf(areaObjects[i][1]));
                    areaInfo.setPath(String.valueOf(areaObjects[i][2]));
                    // For top-level rows this stores the literal "province", which is the value a
                    // caller passes to findArea to list the top-level regions.
                    areaInfo.setParent_id(String.valueOf(areaObjects[i][3]));
                    areaInfoList.add(areaInfo);
                }

                // Inner try exists so that endTransaction runs even when a single row fails,
                // releasing the transaction before the outer finally closes the database.
                try {
                    for (int i = 0; i < areaInfoList.size(); i++) {
                        AreaInfo areaInfo = areaInfoList.get(i);
                        // Existence is checked by the area id, not by _id, so running the seed
                        // again does not duplicate rows. If the array held the same id twice, the
                        // second occurrence would see the first through this same connection and
                        // be updated or skipped.
                        if (isHave(db, areaInfo.getId())) {
                            // With updateFlag false, an existing row is left untouched, including
                            // any edits made to it outside this array; only missing ids get
                            // inserted.
                            if (updateFlag) {
                                String sql = "UPDATE " + tableName
                                        + " SET modifyDate=?,name=?,path=?,parent_id=? WHERE id=?";
                                // Bind order must match the placeholders: modifyDate, name, path,
                                // parent_id, then the id for the WHERE clause. createDate is not
                                // touched, so it keeps the time of the first insert.
                                Object bindArgs[] = new Object[]{Tools.getDate(), areaInfo.getName(),
                                        areaInfo.getPath(), areaInfo.getParent_id(), areaInfo.getId()};
                                db.execSQL(sql, bindArgs);
                            }
                        } else {
                            // A new row gets the area id in the id column, while _id is assigned
                            // by autoincrement.
                            String sql = "INSERT INTO " + tableName
                                    + "(id,createDate,modifyDate,name,path,parent_id)" + " VALUES (?,?,?,?,?,?)";
                            // createDate and modifyDate are both filled from Tools.getDate(), so a
                            // freshly inserted row starts with the same kind of stamp in both
                            // columns.
                            Object bindArgs[] = new Object[]{areaInfo.getId(), Tools.getDate(), Tools.getDate(),
                                    areaInfo.getName(), areaInfo.getPath(), areaInfo.getParent_id()};
                            db.execSQL(sql, bindArgs);
                        }
                    }
                    // Reached only after every row went through without an exception; any earlier
                    // throw skips it, and the transaction rolls back.
                    db.setTransactionSuccessful();
                } catch (Exception e1) {
                    // A failed row is logged and swallowed; the caller gets no signal, and the
                    // table keeps its state from before the call.
                    e1.printStackTrace();
                } finally {
                    // Must run before closeDB in the outer finally, since a database should not be
                    // closed with a transaction still open on it.
                    db.endTransaction();
                }
            } catch (Exception e) {
                // Catches failures from opening the database, starting the transaction or building
                // the AreaInfo list; these are also only logged.
                e.printStackTrace();
            } finally {
                // Runs on every path, including after the inner finally, so the connection opened
                // above is always handed to closeDB.
                closeDB(db);
            }
        }
    }

    /**
     * 通过id判断地区表中是否已经存在
     *
     * @param db 数据库
     * @param id id
     * @return 存在返回true
     */
    private boolean isHave(SQLiteDatabase db, String id) {
        // Any exception here, for instance a missing table, is reported as "not present" via the
        // false at the end, so insertArea would then attempt an INSERT for that id.
        try {
            // count(*) always yields exactly one row, so the cursor has a first row to read even
            // when no area matches, with value 0.
            String sql = "SELECT count(*) FROM " + tableName + " WHERE id=?";
            String[] selectionArgs = new String[]{id};
            // Uses the caller's db inside its open transaction, so rows inserted earlier in the
            // same insertArea call are counted.
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                // The single count row is at position 0; getLong(0) reads that count, e.g. 1 for
                // an id already seeded and 0 for a new one.
                cursor.moveToFirst();
                long num = cursor.getLong(0);
                cursor.close();
                // Any positive count means present, so a table that somehow holds the same id
                // twice still reads as existing and is updated as a group by the UPDATE's WHERE
                // id=?.
                if (num > 0) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the count is 0, when rawQuery returned null, or after an exception.
        return false;
    }

    /**
     * 根据传入的父id来查找地区
     *
     * @param id 父id
     * @return 地区列表，出错时返回null
     */
    public List<AreaInfo> findArea(String id) {
        // The lock serializes this read with insertArea and deleteTableName, so rows are not read
        // while a seed is half written or the table is being dropped.
        synchronized (MyOpenHelper.databaseLock) {
            SQLiteDatabase db = null;
            // Created before the query so a successful query with no matches returns this empty
            // list rather than null.
            List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
            try {
                String sql = "SELECT id,createDate,modifyDate,name,path,parent_id FROM " + tableName
                        + " WHERE parent_id=?";
                String[] selectionArgs = new String[]{id};
                Cursor cursor = null;
                // getReadableDatabase is inside the try, so a failure to open lands in the catch
                // and the method returns null.
                db = MyOpenHelper.getInstance().getReadableDatabase();
                // The transaction wraps only the rawQuery call; rows are read after
                // endTransaction, below.
                db.beginTransaction();
                try {
                    cursor = db.rawQuery(sql, selectionArgs);
                    // If rawQuery throws, this is skipped and cursor stays null, so the code below
                    // falls through to the null return after closing the database.
                    db.setTransactionSuccessful();
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                // A null cursor means the query failed, and the method ends with null; a non-null
                // cursor always yields a list, possibly empty.
                if (cursor != null) {
                    // On an empty result moveToFirst leaves the position equal to the count (0),
                    // so the loop below does not run and the empty list is returned.
                    cursor.moveToFirst();
                    // Walks rows until the position reaches the count; e.g. with 18 children,
                    // positions 0 through 17 are read and moveToNext then sets the position to 18,
                    // ending the loop.
                    while (cursor.getPosition() != cursor.getCount()) {
                        AreaInfo areaInfo = new AreaInfo();
                        areaInfo.setId(cursor.getString(0));
                        areaInfo.setCreateDate(cursor.getString(1));
                        areaInfo.setModifyDate(cursor.getString(2));
                        areaInfo.setName(cursor.getString(3));
                        areaInfo.setPath(cursor.getString(4));
                        areaInfo.setParent_id(cursor.getString(5));
                        areaInfos.add(areaInfo);
                        // Advancing past the last row sets the position to the count, which is the
                        // loop's only exit, so this call must stay at the end of the body.
                        cursor.moveToNext();
                    }
                    // Closed before returning, and before the finally closes the database the
                    // cursor was read from.
                    cursor.close();
                    // The finally still runs after this return, so the database is closed on the
                    // success path too.
                    return areaInfos;
                }
            } catch (Exception e) {
                // 可能是该表不存在
                e.printStackTrace();
            } finally {
                // Closes the connection on every path: the list return, the null return and after
                // an exception.
                closeDB(db);
            }
            // Reached when the query failed or an exception was caught; callers must expect null,
            // which is distinct from an empty list.
            return null;
        }
    }

    /**
     * 删除地区表
     */
    public void deleteTableName() {
        // Taken so the drop cannot happen in the middle of an insertArea transaction or a findArea
        // read.
        synchronized (MyOpenHelper.databaseLock) {
            // Opened outside any try, so a failure to open propagates to the caller; unlike the
            // other public methods this one does not pass db to closeDB.
            SQLiteDatabase db = MyOpenHelper.getInstance().getWritableDatabase();
            // The existence check means calling this when the table is already gone does nothing,
            // and the DROP is only attempted when it exists.
            if (MyOpenHelper.getInstance().isTableExist(db, tableName)) {
                try {
                    // After the drop, findArea returns null and insertArea fails until the table
                    // is created again.
                    String sql = "DROP TABLE " + tableName;
                    db.execSQL(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭数据库连接
     */
    public void closeDB(SQLiteDatabase db) {
        // A null db means opening failed earlier, so there is nothing to close and no exception is
        // raised.
        if (db != null) {
            try {
                // Called from the finally blocks of insertArea and findArea, after any transaction
                // there has ended and any cursor has been closed.
                db.close();
            } catch (Exception e) {
                // Failures while closing are logged and swallowed, so they never replace the
                // result or exception of the method that called closeDB.
                e.printStackTrace();
            }
        }
    }
}
