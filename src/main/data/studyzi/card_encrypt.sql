-- Character cards (CardDao). Every text column is stored encrypted with cardKey (build.py).
-- Category ids pick the icon (3 = animals, 5 = fruit); imgUrl is appended to the card image host.
CREATE TABLE card_category(id INTEGER PRIMARY KEY, name TEXT, icon TEXT);
CREATE TABLE card_info(id INTEGER PRIMARY KEY, categoryId INTEGER, name TEXT, pinyin TEXT, english TEXT, imgUrl TEXT, mp3Url1 TEXT, mp3Url2 TEXT);
INSERT INTO card_category VALUES(3,'动物','szkp_dw');
INSERT INTO card_category VALUES(5,'水果','szkp_sg');
INSERT INTO card_info VALUES(1,3,'猫','māo','cat','/img/cat.png','http://media.picture-cards.example/static/shizi/mp3/cat_cn.mp3','http://media.picture-cards.example/static/shizi/mp3/cat_en.mp3');
INSERT INTO card_info VALUES(2,3,'狗','gǒu','dog','/img/dog.png','http://media.picture-cards.example/static/shizi/mp3/dog_cn.mp3','http://media.picture-cards.example/static/shizi/mp3/dog_en.mp3');
INSERT INTO card_info VALUES(3,3,'鱼','yú','fish','/img/fish.png','http://media.picture-cards.example/static/shizi/mp3/fish_cn.mp3','http://media.picture-cards.example/static/shizi/mp3/fish_en.mp3');
INSERT INTO card_info VALUES(4,5,'苹果','píng guǒ','apple','/img/apple.png','http://media.picture-cards.example/static/shizi/mp3/apple_cn.mp3','http://media.picture-cards.example/static/shizi/mp3/apple_en.mp3');
INSERT INTO card_info VALUES(5,5,'香蕉','xiāng jiāo','banana','/img/banana.png','http://media.picture-cards.example/static/shizi/mp3/banana_cn.mp3','http://media.picture-cards.example/static/shizi/mp3/banana_en.mp3');
