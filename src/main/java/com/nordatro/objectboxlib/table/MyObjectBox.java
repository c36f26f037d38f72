/*
 * Describes the stored schema for twelve entity classes and gives it to a store builder. builder()
 * first calls getModel(), which runs one buildEntity helper per entity on a single shared
 * ModelBuilder. Each helper opens an entity, declares its properties with a numeric id and a long
 * uid, and closes it with entityDone() before the next helper opens another. The resulting byte
 * array seeds a BoxStoreBuilder, and builder() then registers the generated entity-info instance
 * for the same twelve classes. No state is kept between calls, so every builder() call builds a
 * fresh model.
 */
package com.nordatro.objectboxlib.table;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Returns a builder that already knows both the serialized model and the runtime info for each
     * entity. The caller still has to finish configuring it and build the store.
     */
    public static BoxStoreBuilder builder() {
        // getModel() runs before any entity is registered, because the BoxStoreBuilder constructor
        // takes the finished model bytes.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // The twelve registrations follow the same order and names as the twelve buildEntity calls
        // in getModel(). Each __INSTANCE is taken from the matching underscore-suffixed class.
        builder.entity(AdBasicInfo_.__INSTANCE);
        builder.entity(AdTacticsInfo_.__INSTANCE);
        builder.entity(AisleBasicInfo_.__INSTANCE);
        builder.entity(AisleStateInfo_.__INSTANCE);
        builder.entity(CashlessDeviceInfo_.__INSTANCE);
        builder.entity(GoodsLibParam_.__INSTANCE);
        builder.entity(MachineBasicInfo_.__INSTANCE);
        builder.entity(MachineStateInfo_.__INSTANCE);
        builder.entity(MachineStateSaveInfo_.__INSTANCE);
        builder.entity(OrderInfo_.__INSTANCE);
        builder.entity(PromotionInfo_.__INSTANCE);
        builder.entity(TransOrderRecord_.__INSTANCE);
        return builder;
    }

    /**
     * Assembles every entity description into one byte array. The three last*Id calls record the
     * highest ids in use, and each helper must finish its entity before the next one starts, since
     * they all share one ModelBuilder.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The pair (12, 6533144406668088632L) is the same id/uid pair that TransOrderRecord
        // declares below. It is the highest entity id, so a new entity would take id 13.
        modelBuilder.lastEntityId(12, 6533144406668088632L);
        // Index ids 1 to 6 are each used exactly once: AisleBasicInfo has 1 and 2, AisleStateInfo
        // 3 and 4, GoodsLibParam 5, and OrderInfo 6. The pair given here equals OrderInfo's
        // orderTransNum index.
        modelBuilder.lastIndexId(6, 3426858916069375706L);
        // No entity in this model declares a relation, so the last relation id and uid are both
        // zero.
        modelBuilder.lastRelationId(0, 0L);
        buildEntityAdBasicInfo(modelBuilder);
        buildEntityAdTacticsInfo(modelBuilder);
        buildEntityAisleBasicInfo(modelBuilder);
        buildEntityAisleStateInfo(modelBuilder);
        buildEntityCashlessDeviceInfo(modelBuilder);
        buildEntityGoodsLibParam(modelBuilder);
        buildEntityMachineBasicInfo(modelBuilder);
        buildEntityMachineStateInfo(modelBuilder);
        buildEntityMachineStateSaveInfo(modelBuilder);
        buildEntityOrderInfo(modelBuilder);
        buildEntityPromotionInfo(modelBuilder);
        buildEntityTransOrderRecord(modelBuilder);
        // Called only after all twelve entityDone() calls, so the serialized bytes include every
        // entity.
        return modelBuilder.build();
    }

    /**
     * AdBasicInfo has entity id 1 and six properties. Its lastPropertyId pair (6,
     * 3512223150847955091L) equals the pair on adMd5Value, the last property declared.
     */
    private static void buildEntityAdBasicInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AdBasicInfo");
        entityBuilder.id(1, 7486233267854232266L).lastPropertyId(6, 3512223150847955091L);
        // The same entity flag value 1 is set on all twelve entities in this model.
        entityBuilder.flags(1);
        // Type code 6 is also used for OrderInfo's "id" property, which is a Long field in the
        // OrderInfo class. Id flags of 3 appear on AdBasicInfo, AdTacticsInfo,
        // MachineStateSaveInfo, OrderInfo, PromotionInfo and TransOrderRecord, while the other six
        // entities use 131.
        entityBuilder.property("id", 6).id(1, 6514804929971556108L).flags(3);
        // Type code 9 is the code used for each String field of OrderInfo, so all five descriptive
        // ad fields are stored as strings.
        entityBuilder.property("adCode", 9).id(2, 2428288113225760589L);
        entityBuilder.property("adName", 9).id(3, 8535842880567643074L);
        entityBuilder.property("adDescribe", 9).id(4, 3286546299428560698L);
        entityBuilder.property("adNetAddress", 9).id(5, 8436072655676189731L);
        entityBuilder.property("adMd5Value", 9).id(6, 3512223150847955091L);
        entityBuilder.entityDone();
    }

    /**
     * AdTacticsInfo has entity id 2 and seven properties. startTime and stopTime are stored with
     * the string type code, not as numbers, and lastPropertyId points at stopTime (id 7).
     */
    private static void buildEntityAdTacticsInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AdTacticsInfo");
        entityBuilder.id(2, 5920322932450860288L).lastPropertyId(7, 8812779725278245861L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4382149088715087761L).flags(3);
        entityBuilder.property("tacticsId", 9).id(2, 1634967072505356458L);
        entityBuilder.property("adLocation", 9).id(3, 840775284607675455L);
        entityBuilder.property("adIndex", 9).id(4, 6328566385964338854L);
        entityBuilder.property("adLib", 9).id(5, 1224909018429400886L);
        entityBuilder.property("startTime", 9).id(6, 3492511993161125949L);
        entityBuilder.property("stopTime", 9).id(7, 8812779725278245861L);
        entityBuilder.entityDone();
    }

    /**
     * AisleBasicInfo has entity id 3 and twenty properties; lastPropertyId (20) points at
     * expiryDate. It is the only entity with two indexes, which use index ids 1 and 2.
     */
    private static void buildEntityAisleBasicInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AisleBasicInfo");
        entityBuilder.id(3, 3656889844576545207L).lastPropertyId(20, 6338955784582497280L);
        entityBuilder.flags(1);
        // This id uses flags 131 instead of the 3 used on OrderInfo's id.
        entityBuilder.property("id", 6).id(1, 3385870816330154934L).flags(131);
        // cabinetId is a type-6 property marked with flags 8 and index id 1. Numeric indexed
        // properties in this model use flags 8, whereas indexed strings use 2048.
        entityBuilder.property("cabinetId", 6).id(2, 4434147080337823334L).flags(8).indexId(1, 51541737394459661L);
        // aisleNum uses flags 2048 with index id 2. This is the same combination given to
        // OrderInfo.orderTransNum, which is an @Index String in the OrderInfo class.
        entityBuilder.property("aisleNum", 9).id(3, 18395117821296806L).flags(2048).indexId(2, 4662222444274216710L);
        entityBuilder.property("aislePrice", 9).id(4, 5205386417789003858L);
        entityBuilder.property("aisleCapacity", 9).id(5, 3618901745607870474L);
        entityBuilder.property("aisleThreshold", 9).id(6, 5139744989652011014L);
        entityBuilder.property("aisleRepertory", 9).id(7, 5763337598909073805L);
        entityBuilder.property("aisleIsForbid", 9).id(8, 8475047162996149078L);
        entityBuilder.property("goodsName", 9).id(9, 4688946843986037877L);
        entityBuilder.property("goodsCode", 9).id(10, 4815152570623430507L);
        entityBuilder.property("goodsDescribe", 9).id(11, 7482215752565201332L);
        entityBuilder.property("goodsSpecification", 9).id(12, 1319433684559372501L);
        entityBuilder.property("goodsImageNetPath", 9).id(13, 5022113494442132507L);
        entityBuilder.property("goodsVariety", 9).id(14, 2672562637697425355L);
        entityBuilder.property("goodsPriority", 9).id(15, 7991523298114438473L);
        // The two weight fields use type code 6 while most other values in this entity use 9, so
        // their Java fields must use the matching numeric type.
        entityBuilder.property("goodsItemWeight", 6).id(16, 3639755502209766931L);
        entityBuilder.property("goodsItemWeightError", 6).id(17, 8985429302975890998L);
        entityBuilder.property("goodsLoadingTime", 9).id(18, 3964009001069172132L);
        // goodsShelfLife is the only type-5 property in AisleBasicInfo.
        entityBuilder.property("goodsShelfLife", 5).id(19, 6962633325355449362L);
        entityBuilder.property("expiryDate", 9).id(20, 6338955784582497280L);
        entityBuilder.entityDone();
    }

    /**
     * AisleStateInfo has entity id 4 and five properties, two of them indexed.
     */
    private static void buildEntityAisleStateInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AisleStateInfo");
        entityBuilder.id(4, 3960886683137976807L).lastPropertyId(5, 8330311202159685803L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5252144371549575578L).flags(131);
        // aisleNum is indexed here in the same way as in AisleBasicInfo, but under index id 3.
        entityBuilder.property("aisleNum", 9).id(2, 1588957516886133568L).flags(2048).indexId(3, 4149006246128477549L);
        entityBuilder.property("weightingAddress", 5).id(3, 9054434271610525382L);
        // weightingState is a type-5 property. It is indexed with flags 8 and index id 4, the same
        // flag used on the numeric cabinetId index.
        entityBuilder.property("weightingState", 5).id(4, 7630168208738248193L).flags(8).indexId(4, 7879831068788976951L);
        entityBuilder.property("weightingValue", 6).id(5, 8330311202159685803L);
        entityBuilder.entityDone();
    }

    /**
     * CashlessDeviceInfo has entity id 5 and uses property ids 1 to 27, but it does not declare
     * them in numeric order. lastPropertyId 27 matches cashless_2_CurrencyCode, which is declared
     * in the middle of the list.
     */
    private static void buildEntityCashlessDeviceInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CashlessDeviceInfo");
        entityBuilder.id(5, 327039488467391186L).lastPropertyId(27, 4957988419849173128L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 38892022963825879L).flags(131);
        entityBuilder.property("featureLevel", 5).id(2, 15777916395756921L);
        entityBuilder.property("currencyCode", 9).id(3, 4824763465158234077L);
        entityBuilder.property("scaleFactor", 5).id(4, 81842914164561119L);
        entityBuilder.property("decimalPlaces", 5).id(5, 1843716460430542L);
        entityBuilder.property("maxResponseTime", 5).id(6, 1687036171413356048L);
        entityBuilder.property("manufacturerCode", 9).id(7, 9103647899970467648L);
        entityBuilder.property("serialNum", 9).id(8, 9028407190818174476L);
        entityBuilder.property("modelNum", 9).id(9, 8611156879649920818L);
        entityBuilder.property("softwareVersion", 9).id(10, 4354640079282611496L);
        entityBuilder.property("optionalFeatureBits", 6).id(11, 3819638164718358245L);
        entityBuilder.property("usedOptionalFeature", 6).id(12, 1025867332525162328L);
        entityBuilder.property("keepAliveIntervalTime", 6).id(13, 2976015751121905470L);
        // Property id 26 is declared before ids 14 to 19. Ids are fixed by the id() argument, not
        // by call order, so the order of these calls does not change the numbering.
        entityBuilder.property("cashless_1_CurrencyCode", 9).id(26, 6003879024004418434L);
        entityBuilder.property("cashless_1_ManufacturerCode", 9).id(14, 3885218214431599245L);
        entityBuilder.property("cashless_1_SerialNumber", 9).id(15, 2310837927754405891L);
        entityBuilder.property("cashless_1_Model", 9).id(16, 8703098952341088103L);
        entityBuilder.property("cashless_1_SoftwareVersion", 9).id(17, 6730205416624802266L);
        entityBuilder.property("cashless_1_ScaleFactor", 5).id(18, 2334168435291143928L);
        entityBuilder.property("cashless_1_DecimalPlaces", 5).id(19, 996739420878171125L);
        // This is id 27, the highest id in this entity, and its uid must stay equal to the
        // lastPropertyId uid given above.
        entityBuilder.property("cashless_2_CurrencyCode", 9).id(27, 4957988419849173128L);
        entityBuilder.property("cashless_2_ManufacturerCode", 9).id(20, 7772167165423432964L);
        entityBuilder.property("cashless_2_SerialNumber", 9).id(21, 8400386331957482284L);
        entityBuilder.property("cashless_2_Model", 9).id(22, 4378300227351867365L);
        entityBuilder.property("cashless_2_SoftwareVersion", 9).id(23, 2302149326277483156L);
        entityBuilder.property("cashless_2_ScaleFactor", 5).id(24, 4113147046690879110L);
        entityBuilder.property("cashless_2_DecimalPlaces", 5).id(25, 2436018256296553166L);
        entityBuilder.entityDone();
    }

    /**
     * GoodsLibParam has entity id 6 and fourteen properties, with goodsInputCode as its only
     * indexed field.
     */
    private static void buildEntityGoodsLibParam(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GoodsLibParam");
        entityBuilder.id(6, 5743320209262811155L).lastPropertyId(14, 931523281351715660L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1046427549497737031L).flags(131);
        entityBuilder.property("goodsIdCode", 6).id(2, 6657723836545833202L);
        // goodsInputCode is a hashed-style string index with flags 2048 and index id 5.
        entityBuilder.property("goodsInputCode", 9).id(3, 7528943318857545406L).flags(2048).indexId(5, 6830506605115202050L);
        entityBuilder.property("goodsName", 9).id(4, 3670417859927050683L);
        entityBuilder.property("goodsDescribe", 9).id(5, 3581472229146343560L);
        entityBuilder.property("goodsSpecification", 9).id(6, 6028816089895724259L);
        // Type code 8 appears only on goodsGuidancePrice and goodsTax in the whole model.
        entityBuilder.property("goodsGuidancePrice", 8).id(7, 3780228231671744415L);
        entityBuilder.property("goodsImageNetPath", 9).id(8, 246601454205174979L);
        entityBuilder.property("goodsNameEn", 9).id(9, 235765726320807286L);
        entityBuilder.property("goodsTax", 8).id(10, 7944128664590232669L);
        entityBuilder.property("goodsAgeLimit", 5).id(11, 2910217307570810488L);
        entityBuilder.property("goodsMd5Value", 9).id(12, 1886215296928083652L);
        entityBuilder.property("goodsItemWeight", 6).id(13, 3148773451761875686L);
        entityBuilder.property("goodsItemTolerance", 6).id(14, 931523281351715660L);
        entityBuilder.entityDone();
    }

    /**
     * MachineBasicInfo has entity id 7 and properties 1 to 17 in order, with no indexes. All start
     * and stop times are stored as strings, and modes and temperatures as type 5.
     */
    private static void buildEntityMachineBasicInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MachineBasicInfo");
        entityBuilder.id(7, 1499143192612693336L).lastPropertyId(17, 7986978068862363686L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1060886218778926141L).flags(131);
        entityBuilder.property("cabinetId", 6).id(2, 2988049544851497868L);
        entityBuilder.property("temperatureMode", 5).id(3, 4501732554869501551L);
        entityBuilder.property("setTemperature", 5).id(4, 1419649790914263450L);
        entityBuilder.property("cabinetSaleMode", 9).id(5, 1245065754995678662L);
        entityBuilder.property("temperatureUpperLimit", 5).id(6, 6926859276211209286L);
        entityBuilder.property("temperatureLowerLimit", 5).id(7, 4387644511468939340L);
        entityBuilder.property("rebootTime", 9).id(8, 8193769648925342437L);
        entityBuilder.property("lightMode", 5).id(9, 3267033485303973064L);
        entityBuilder.property("lightStartTime", 9).id(10, 3668700302843124469L);
        entityBuilder.property("lightStopTime", 9).id(11, 7164064173095943091L);
        entityBuilder.property("energySavingMode", 5).id(12, 8172335585436349189L);
        entityBuilder.property("energySavingStartTime", 9).id(13, 6233589209782528322L);
        entityBuilder.property("energySavingStopTime", 9).id(14, 1554267417152754213L);
        entityBuilder.property("noDisturbMode", 5).id(15, 4565687505393455179L);
        entityBuilder.property("noDisturbStartTime", 9).id(16, 5876275664046058155L);
        entityBuilder.property("noDisturbStopTime", 9).id(17, 7986978068862363686L);
        entityBuilder.entityDone();
    }

    /**
     * MachineStateInfo has entity id 8. cabinetCode carries the highest property id, 17, even
     * though it is declared third, and lastPropertyId points at it.
     */
    private static void buildEntityMachineStateInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MachineStateInfo");
        entityBuilder.id(8, 1631756075938934675L).lastPropertyId(17, 3740551013022865752L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5884059443535631461L).flags(131);
        entityBuilder.property("cabinetId", 6).id(2, 6410214112098959171L);
        entityBuilder.property("cabinetCode", 5).id(17, 3740551013022865752L);
        // Type code 7 is used only for the four temperature readings in this entity and nowhere
        // else in the model.
        entityBuilder.property("coldTemperature", 7).id(3, 6115467632761803378L);
        entityBuilder.property("hotTemperature", 7).id(4, 7891933636701270605L);
        entityBuilder.property("billCode", 5).id(5, 8081239710411264844L);
        entityBuilder.property("cashCode", 5).id(6, 5199137780691576490L);
        entityBuilder.property("cashLessCode", 5).id(7, 5128963793201439137L);
        entityBuilder.property("doorState", 5).id(8, 1662830589438911052L);
        entityBuilder.property("condenserTemperature", 7).id(9, 156857612087034344L);
        entityBuilder.property("evaporationTemperature", 7).id(10, 8107588611695124575L);
        entityBuilder.property("temperatureError", 5).id(11, 7181751337612925515L);
        entityBuilder.property("condenserSensorError", 5).id(12, 313403958981761551L);
        entityBuilder.property("evaporationSensorError", 5).id(13, 1223448941152443330L);
        entityBuilder.property("overTemperatureHint", 5).id(14, 4665210780729811564L);
        entityBuilder.property("overTemperatureShowHint", 5).id(15, 9057601613266873408L);
        entityBuilder.property("condenserOverTemperatureHint", 5).id(16, 4342091607663703705L);
        entityBuilder.entityDone();
    }

    /**
     * MachineStateSaveInfo has entity id 9 and five string properties after the id, with no
     * indexes.
     */
    private static void buildEntityMachineStateSaveInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MachineStateSaveInfo");
        entityBuilder.id(9, 1337068139374935393L).lastPropertyId(5, 2987715071442030509L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 473085939641290299L).flags(3);
        entityBuilder.property("machineNum", 9).id(2, 7582866883951640003L);
        entityBuilder.property("machineCode", 9).id(3, 7452618365882745663L);
        entityBuilder.property("data", 9).id(4, 84993422999716116L);
        entityBuilder.property("time", 9).id(5, 2987715071442030509L);
        entityBuilder.entityDone();
    }

    /**
     * OrderInfo has entity id 10. It matches the OrderInfo class in this package: a Long id plus
     * six String fields, with orderTransNum indexed.
     */
    private static void buildEntityOrderInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("OrderInfo");
        entityBuilder.id(10, 7011736953573387245L).lastPropertyId(7, 7929683979445600274L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5845676561553733206L).flags(3);
        // orderTransNum carries index id 6, the pair recorded by lastIndexId in getModel().
        entityBuilder.property("orderTransNum", 9).id(2, 3321650022766200455L).flags(2048).indexId(6, 3426858916069375706L);
        entityBuilder.property("orderData", 9).id(3, 735740420614416768L);
        entityBuilder.property("orderPayment", 9).id(4, 1501969882218318356L);
        entityBuilder.property("orderPromotion", 9).id(5, 4699278985248062254L);
        entityBuilder.property("orderState", 9).id(6, 9099302025774499902L);
        entityBuilder.property("orderTime", 9).id(7, 7929683979445600274L);
        entityBuilder.entityDone();
    }

    /**
     * PromotionInfo has entity id 11. promotionVariety is its only type-6 property, and amounts,
     * values and times are all stored as strings.
     */
    private static void buildEntityPromotionInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PromotionInfo");
        entityBuilder.id(11, 7829281201057040176L).lastPropertyId(13, 1824235330710886608L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5210877598147607537L).flags(3);
        entityBuilder.property("promotionVariety", 6).id(2, 631149031829441113L);
        entityBuilder.property("promotionPayWay", 9).id(3, 6744767876150505370L);
        entityBuilder.property("promotionGoods", 9).id(4, 8889997286534176374L);
        entityBuilder.property("promotionStartTime", 9).id(5, 5587607452781491501L);
        entityBuilder.property("promotionStopTime", 9).id(6, 489523224030566751L);
        entityBuilder.property("promotionComplimentary", 9).id(7, 3230320842838831020L);
        entityBuilder.property("promotionTriggerAmount", 9).id(8, 6904859575644225880L);
        entityBuilder.property("promotionPreferentialAmount", 9).id(9, 6460106994532884553L);
        entityBuilder.property("promotionPercentValue", 9).id(10, 370935994166077855L);
        entityBuilder.property("promotionCombinationPrice", 9).id(11, 4689468990701896361L);
        entityBuilder.property("promotionWinnerValue", 9).id(12, 7754906546218115196L);
        entityBuilder.property("promotionName", 9).id(13, 1824235330710886608L);
        entityBuilder.entityDone();
    }

    /**
     * TransOrderRecord has entity id 12, the pair recorded by lastEntityId. Its ten properties
     * include monetary amounts, all stored as strings.
     */
    private static void buildEntityTransOrderRecord(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TransOrderRecord");
        entityBuilder.id(12, 6533144406668088632L).lastPropertyId(10, 5076552889797450435L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6672485550981777812L).flags(3);
        entityBuilder.property("machineNum", 9).id(2, 8899395460345524174L);
        entityBuilder.property("transNum", 9).id(3, 5844722005681162148L);
        entityBuilder.property("orderDetailInfo", 9).id(4, 8014387769965771808L);
        entityBuilder.property("payment", 9).id(5, 9067900846516577335L);
        entityBuilder.property("createTime", 9).id(6, 3651660237105442792L);
        entityBuilder.property("tranMoney", 9).id(7, 3180852076800887173L);
        entityBuilder.property("realMoney", 9).id(8, 223367779268466083L);
        entityBuilder.property("changeMoney", 9).id(9, 8510724062776632809L);
        entityBuilder.property("promotionName", 9).id(10, 5076552889797450435L);
        entityBuilder.entityDone();
    }
}
